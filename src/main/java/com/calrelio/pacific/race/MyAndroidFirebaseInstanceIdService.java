package com.calrelio.pacific.race;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the push token that Firebase hands out when it refreshes it; Dashboard reads it from
 * refreshedToken.
 */
public class MyAndroidFirebaseInstanceIdService extends FirebaseInstanceIdService {

    public static String refreshedToken;

    @Override
    public void onTokenRefresh() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Refreshed token", refreshedToken);
    }
}
