/*
 * Builds the navigation drawer header for MainActivity and opens or closes the drawer. The
 * constructor looks up nav_view and drawer in the activity, so the activity's layout must already
 * contain both. It then adds the header built by normalMenu. normalMenu wires the favorites and
 * continue entries and the test-only change-id entry, then calls commonParts to wire rate, share
 * and privacy. Every click handler starts an activity, or shows a dialog, through the activity or
 * the clicked view's context.
 */
package blogs.diver.com.blogsapp.Widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import blogs.diver.com.blogsapp.Activities.FavoritesActivity;
import blogs.diver.com.blogsapp.Activities.MainActivity;
import blogs.diver.com.blogsapp.Activities.PendingPostsActivity;
import blogs.diver.com.blogsapp.CoreComponents.AppSettings;
import blogs.diver.com.blogsapp.Dialogs.ChangeIdDialog;
import blogs.diver.com.blogsapp.R;

import com.google.android.material.navigation.NavigationView;

public class Sidemenu {

    NavigationView nav;
    DrawerLayout drawer;

    public Sidemenu(final MainActivity ac) {

        nav = ac.findViewById(R.id.nav_view);
        drawer = ac.findViewById(R.id.drawer);

        nav.addHeaderView(normalMenu(ac));
    }

    /**
     * true opens the drawer from the left edge; false closes it.
     */
    public void switchDrawer(boolean value) {
        if(value) drawer.openDrawer(Gravity.LEFT);
        else drawer.closeDrawer(Gravity.LEFT);
    }

    private View normalMenu(final MainActivity ac) {
        // Inflated with no parent; addHeaderView in the constructor attaches it afterwards.
        View v = ac.getLayoutInflater().inflate(R.layout.menu_normal, null);

        TextView clickFavorites = v.findViewById(R.id.sidemenu_favorites);
        clickFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FavoritesActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        TextView clickContinue = v.findViewById(R.id.sidemenu_continue);
        clickContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PendingPostsActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        final TextView clickId = v.findViewById(R.id.sidemenu_changeId);

        // The change-id entry is shown and given a click handler only in test mode; otherwise it
        // is GONE and has no listener.
        if(AppSettings.isTest(ac)) {
            clickId.setVisibility(View.VISIBLE);
            clickId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is shown with an empty fragment tag.
                    new ChangeIdDialog().show(ac.getSupportFragmentManager(), "");
                }
            });
        } else clickId.setVisibility(View.GONE);

        commonParts(ac, v);

        return v;
    }

    private void commonParts(final MainActivity ac, View v) {
        TextView clickRate = v.findViewById(R.id.sidemenu_rate);
        clickRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app's own package name serves as the store listing id in both links.
                final String appName = ac.getPackageName();
                // The market: link is tried first. If no activity handles it, the web store page
                // opens instead. A failure in that fallback is not caught here.
                try {
                    ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });

        TextView clickShare = v.findViewById(R.id.sidemenu_share);
        clickShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, ac.getResources().getString(R.string.app_name));
                    // The shared text is the share_text string, a space, the store web link and
                    // two newlines.
                    String shareText = ac.getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + ac.getPackageName() + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The chooser is titled "share via". Any exception while building or starting
                    // the share is ignored.
                    ac.startActivity(Intent.createChooser(i, "share via"));
                } catch (Exception e) {

                }
            }
        });

        TextView clickPrivacy = v.findViewById(R.id.sidemenu_privacy);
        clickPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure, such as no activity to open the link, is silently ignored.
                try {
                    String link = ac.getResources().getString(R.string.privacy_policy_link);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    ac.startActivity(browserIntent);
                } catch (Exception e) {

                }
            }
        });
    }

}
