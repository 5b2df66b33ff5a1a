/* Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by any registry here): only the members this app calls. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/** Headless fragment that sends permission requests and receives their results. */
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ReplaySubject<Permission>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    Observable<Permission> request(String[] permissions) {
        int requestCode = nextRequestCode;
        // Each request gets its own code, cycling 1 to 255 (after 255, 255 % 255 + 1 gives 1), and
        // its own subject. RxPermissions instead uses one fixed code and keys its subjects by
        // permission name.
        nextRequestCode = nextRequestCode % 255 + 1;
        ReplaySubject<Permission> subject = ReplaySubject.create();
        pending.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ReplaySubject<Permission> subject = pending.get(requestCode);
        if (subject == null) {
            return;
        }
        pending.remove(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && shouldShowRequestPermissionRationale(permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, rationale));
        }
        subject.onComplete();
    }
}
