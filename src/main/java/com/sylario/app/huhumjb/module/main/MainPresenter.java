package com.sylario.app.huhumjb.module.main;

import com.sylario.app.common.base.presenter.BasePresenter;
import com.sylario.app.common.framework.workflow.WorkNode;
import com.sylario.app.common.preference.Profile;

public class MainPresenter extends BasePresenter<MainContract.View, MainContract.Model> implements MainContract.Presenter {


    public MainPresenter(MainContract.View view) {
        super(view, new MainModel());
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The privacy node completes right away when the user has already read the statement;
     * otherwise it completes only after the dialog callback.
     */
    private WorkNode createCheckReadPrivateInfoWorkNode() {
        return new WorkNode(node -> {
            boolean read = Profile.getReadPrivateInfo();
            if (read) {
                node.workComplete();
            } else {
                showPrivateInfoDialog(node);
            }
        });
    }

    /**
     * show the dialog and tell user's private info statement
     * @param node define after user read the private info
     */
    private void showPrivateInfoDialog(WorkNode node) {

        getView().showPrivateInfoDialog(() -> {
            // The read flag is stored before the node completes, so later checks skip the dialog.
            Profile.setReadPrivateInfo(true);
            node.workComplete();
        });
    }

    /**
     * check the update of the app
     * @return workNode
     */
    private WorkNode createCheckUpdateWorkNode() {
        // The node completes straight after starting the check, without waiting for any result.
        return new WorkNode(node -> {
            checkVersionUpdate();
            node.workComplete();
        });
    }

    /**
     * check the update of the app (currently does nothing)
     */
    private void checkVersionUpdate() {
    }
}
