/*
 * Lets the user edit the "appid" config value, prefilled from LocalDatabase. Accepting stores the
 * typed text and has AlarmManager schedule SplashActivity to start about 100 ms later. It then
 * ends the process, so the app comes back up reading the new id.
 */
package blogs.diver.com.blogsapp.Dialogs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import blogs.diver.com.blogsapp.Activities.SplashActivity;
import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Database.LocalDatabase;

public class ChangeIdDialog extends DialogFragment {


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_changeid, container, false);

        String appid = LocalDatabase.getConfig("appid");

        final EditText et = view.findViewById(R.id.changeid_input);
        et.setText(appid);

        Button cancel = view.findViewById(R.id.changeid_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button accept = view.findViewById(R.id.changeid_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored exactly as typed, and an empty field stores an empty string.
                LocalDatabase.updateConfig("appid", et.getText().toString());

                Intent mStartActivity = new Intent(getContext(), SplashActivity.class);
                int mPendingIntentId = 123456;
                // FLAG_CANCEL_CURRENT replaces any pending intent already held under the same
                // request code. As a result, repeated accepts leave only one scheduled restart.
                PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
                // The alarm must be set before System.exit. Exiting kills this process, but the
                // alarm is held by the system and still launches the splash screen afterward.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, mPendingIntent);
                System.exit(0);
            }
        });

        return view;
    }
}
