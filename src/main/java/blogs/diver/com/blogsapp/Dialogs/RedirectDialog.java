package blogs.diver.com.blogsapp.Dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Database.LocalDatabase;

/**
 * Tells the user that the app has moved and sends them to the store page of the app stored under
 * redirect_app.
 */
public class RedirectDialog extends DialogFragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_redirect, container, false);

        Button go = view.findViewById(R.id.redirect_go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is read on each click, so the link uses whatever redirect_app holds
                // at that moment.
                String app = LocalDatabase.getConfig("redirect_app");
                // As the side menu's rate entry: the store app, else the web listing.
                try {
                    // A device with a store app opens the listing in it through the market:
                    // scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
                } catch (ActivityNotFoundException anfe) {
                    // Reached only when nothing handles market: links; the same id goes into the
                    // web listing instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
                }
            }
        });

        return view;
    }
}
