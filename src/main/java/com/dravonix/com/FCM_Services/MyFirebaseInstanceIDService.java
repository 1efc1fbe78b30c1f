/*
 * Handles Firebase instance-ID token refreshes by creating a Utils helper for this service and
 * then requesting the current token from FirebaseInstanceId.
 */
package com.dravonix.com.FCM_Services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dravonix.com.Util.Utils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    Utils utils;

    @Override
    public void onTokenRefresh() {

        utils = new Utils(MyFirebaseInstanceIDService.this);
        FirebaseInstanceId.getInstance().getToken();


    }



}
