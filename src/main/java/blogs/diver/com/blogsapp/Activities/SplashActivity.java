/*
 * Gates entry to the app: after APPCORE.init, a connected device fetches app settings and then
 * runs the AdMob consent flow, and MainActivity opens only from the consent form's closed
 * callback. Without a connection an alert with the not-connected message is shown and the app goes
 * no further. enterApp finishes the splash, so back from the main screen does not return here.
 */
package blogs.diver.com.blogsapp.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import blogs.diver.com.blogsapp.CoreComponents.APPCORE;
import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;
import blogs.diver.com.blogsapp.Dialogs.AlertDialog;
import blogs.diver.com.blogsapp.R;

import com.libs.adsmodule.AdmobHelper;
import com.libs.adsmodule.Callback;
import com.torrarel.appbase.Helpers.ConnectionHelper;
import com.torrarel.appbase.Utilities.Action;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs first, on both the online and offline paths.
        APPCORE.init(this);

        // IF CONNECTED TO INTERNET
        if(ConnectionHelper.ConnectedToInternet(this)){
            // FETCH SETTINGS
            BackendAPI.AppSettings(SplashActivity.this, new Action() {
                @Override
                public void Do() {
                    // AdMob consent
                    AdmobHelper.AdmobConsentOptions options = new AdmobHelper.AdmobConsentOptions();
                    options.privacyUrl=getString(R.string.privacy_policy_link);
                    // enterApp is reached only through this callback, so if the form never reports
                    // closing the splash stays up.
                    options.onFormClosed = new Callback<Void>() {
                        @Override
                        public void Do(Void data) {
                            enterApp();
                        }
                    };
                    AdmobHelper.AskConsent(SplashActivity.this, options);
                }
            });
        } else {
            AlertDialog dialog=new AlertDialog();
            dialog.message=getResources().getString(R.string.not_connected);
            dialog.show(getSupportFragmentManager(), "");
        }

    }

    private void enterApp(){
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
