/*
 * Provides app-wide static helpers. RefreshDB opens the local SQLite database on first use, init
 * records the activity and seeds the stored app ID, alert shows a dialog on that activity, and
 * getPendingPosts lists unfinished posts. init must run before alert, since alert relies on
 * CONTEXT.
 */
package blogs.diver.com.blogsapp.CoreComponents;

import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import blogs.diver.com.blogsapp.Classes.PendingPost;
import blogs.diver.com.blogsapp.Dialogs.AlertDialog;
import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Database.DBConfig;
import com.torrarel.appbase.Database.LocalDatabase;
import com.torrarel.appbase.Helpers.AppHelper;

import java.util.ArrayList;

public class APPCORE {

    public static AppCompatActivity CONTEXT;
    public APPCORE(){}

    public static LocalDatabase RefreshDB(Context ctx){
        LocalDatabase db = LocalDatabase.getInstance();
        // A new LocalDatabase with the pending and favorites tables is built only when no instance
        // exists, so later calls reuse it.
        if (db == null){
            DBConfig config = new DBConfig();
            config.dbname = "sqlite";
            config.dbversion = 1;
            config.AddQuery("CREATE TABLE pending (ID INTEGER, page INTEGER, total INTEGER, PRIMARY KEY(ID))");
            config.AddQuery("CREATE TABLE favorites (ID INTEGER, PRIMARY KEY(ID))");
            db = new LocalDatabase(ctx,config);
        }

        return db;
    }

    public static void init(AppCompatActivity ctx){
        CONTEXT = ctx;

        RefreshDB(ctx);

        // Seeds appid from the app_id resource only while the stored value is empty, so a value
        // set earlier is kept.
        if (LocalDatabase.getConfig("appid").equals("")){
            LocalDatabase.updateConfig("appid", ctx.getString(R.string.app_id));
        }

    }

    public static void alert(String msg){
        AlertDialog dlg = new AlertDialog();
        dlg.message = AppHelper.String(CONTEXT, msg);
        dlg.show(CONTEXT.getSupportFragmentManager(), "");
    }

    public static ArrayList<PendingPost> getPendingPosts(Context ctx){
        // The page < total filter leaves out rows whose reading is finished.
        Cursor c = RefreshDB(ctx).getquery("SELECT * FROM pending WHERE page < total");
        if (c.getCount() == 0){
            c.close();
            return new ArrayList<PendingPost>();
        }

        c.moveToFirst();
        ArrayList<PendingPost> posts = new ArrayList<>();
        for (int i = 0; i < c.getCount(); i++){
            PendingPost post = new PendingPost(c.getString(0), c.getInt(1) );
            posts.add(post);
            c.moveToNext();
        }

        c.close();
        return posts;
    }
}
