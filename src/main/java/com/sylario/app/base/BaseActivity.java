package com.sylario.app.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.common.utils.FileProvider7;
import com.sylario.app.common.utils.FileUtil;
import com.sylario.app.common.utils.ImmersionBarUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.dialog.DialogPhoto;
import com.sylario.app.huhumjb.dialog.DialogProgress;
import com.sylario.app.huhumjb.dialog.HuhuDialog;
import com.sylario.app.huhumjb.dialog.SelectWhiteDialog;
import com.sylario.app.huhumjb.dialog.ShareDialog;
import com.sylario.app.huhumjb.dialog.VersionDialog;
import com.sylario.app.huhumjb.dialog.YuYinYzmDialog;
import com.sylario.app.widget.view.PopupWindowHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the legacy screens. onCreate sets the layout of getLayoutResId() (0 = the subclass
 * sets it itself). Every setContentView binds the views: public View fields named like an id of
 * the layout (header_back -> R.id.header_back), then the checked-in ButterKnife binding of the
 * class. The screen is kept in huhumjb ActivityManager's stack and receives TestEvent messages
 * from greenrobot EventBus in onMessage while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** One shared instance of each app-wide dialog; whoever shows one stores it here. */
    public static DialogProgress dialogProgress;
    public static VersionDialog versionDialog;
    public static SelectWhiteDialog selectWhiteDialog;
    public static PopupWindowHelper popupWindowHelper;
    public static HuhuDialog huhuDialog;

    /** The photo source sheet opened by openPhotoCamera. */
    public DialogPhoto dialogPhoto;
    public YuYinYzmDialog yuYinYzmDialog;
    public ShareDialog shareDialog;
    /** A full-screen screen (set before its setContentView) keeps the bars as it set them. */
    public boolean isFull = false;

    /**
     * Both codes fit in 16 bits, the limit the support FragmentActivity puts on request codes.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x5101;
    private static final int REQUEST_PICK_PHOTO = 0x5102;

    private Unbinder unbinder;
    private PhotoCameraListener photoCameraListener;
    private File photoFile;

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getAppManager().addActivity(this);
        // EventBus rejects a subscriber with no @Subscribe method; onMessage gives every subclass
        // one. Registering the same screen twice throws, so subclasses must not register again.
        EventBus.getDefault().register(this);
        int layoutResId = getLayoutResId();
        // With 0 the subclass calls setContentView itself, which still binds the views.
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
        // isFull is read here, so it must be set before setContentView.
        if (!isFull) {
            ImmersionBarUtil.initImmersionBar(this, ContextCompat.getColor(this, getImmersionBarColorRes()));
        }
    }

    /**
     * Colour resource of the status bar of this screen.
     */
    protected int getImmersionBarColorRes() {
        return R.color.white;
    }

    /**
     * Base handler of the TestEvent messages posted on EventBus; subclasses override it (calling
     * super) to react to the messages they care about. Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TestEvent event) {
    }

    /**
     * Opens the photo sheet: 1 takes a photo with the camera, 2 picks one from the gallery. The
     * chosen picture comes back as a file through listener.onCompletion; the sheet stays open
     * (dialogPhoto) for the caller to dismiss.
     */
    public void openPhotoCamera(PhotoCameraListener listener) {
        // The listener is kept until the next call and serves both camera and gallery results.
        photoCameraListener = listener;
        dialogPhoto = new DialogPhoto(this);
        dialogPhoto.showTsDialog(new DialogPhoto.DialogPhotoListener() {
            @Override
            public void onCompletion(int type) {
                if (type == 1) {
                    takePhoto();
                } else if (type == 2) {
                    pickPhoto();
                }
            }
        });
    }

    private void takePhoto() {
        // The external cache is null when shared storage is unavailable; the internal cache is
        // used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // Each shot gets a new timestamped file; nothing here deletes older ones.
        photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider7.getUriForFile(this, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the FileProvider uri of photoFile.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, or with no listener, nothing is reported.
        if (resultCode != Activity.RESULT_OK || photoCameraListener == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A camera can report success without writing the file, so the file is checked first.
            if (photoFile != null && photoFile.exists()) {
                photoCameraListener.onCompletion(photoFile);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (data != null && data.getData() != null) {
                File file = FileUtil.uri2File(this, data.getData());
                // A uri that FileUtil cannot turn into a file is dropped without a callback.
                if (file != null) {
                    photoCameraListener.onCompletion(file);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.remove(this);
        }
    }

    private void bindViews() {
        // Runs on every setContentView. ButterKnife binds second, so a field bound by both ends
        // with its value.
        ViewFieldBinder.bind(this, BaseActivity.class, getWindow().getDecorView());
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Receives the picture chosen through openPhotoCamera.
     */
    public interface PhotoCameraListener {
        void onCompletion(File file);
    }
}
