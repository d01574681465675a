/*
 * Models one blog post parsed from backend JSON and ties it to two local SQLite tables: favorites
 * holds the favorite flag and pending holds the furthest page read. The constructor fills the
 * fields, then checks favorites. Views draw the post with WaitForImage and Title, and Open starts
 * PostIntroActivity with the post ID. updatePage saves or clears reading progress, and
 * getCurrentPage reads it back. Every SQL statement embeds the ID through sqlId.
 */
package blogs.diver.com.blogsapp.Classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import blogs.diver.com.blogsapp.Activities.PostIntroActivity;
import blogs.diver.com.blogsapp.CoreComponents.APPCORE;
import blogs.diver.com.blogsapp.R;
import blogs.diver.com.blogsapp.Widgets.VirtualList.VirtualListAdapter;
import blogs.diver.com.blogsapp.Widgets.VirtualList.VirtualView;

import com.bumptech.glide.Glide;
import com.torrarel.appbase.Database.LocalDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogPost {
    private String title;
    private String intro;
    private String imgUrl;
    /**
     * Empty unless the JSON's pages are read, so getPage and countPages also work on a post built
     * from incomplete JSON.
     */
    private String[] pages = new String[0];
    private String id;
    private boolean isFavorite = false;
    /**
     * Raw rating from the JSON; Rating returns half of it.
     */
    private int rating = 0;

    public BlogPost(JSONObject post){
        // Any JSON or database failure is swallowed. Fields read so far stay set and the rest keep
        // their defaults, so a partial post is still built.
        try {
            id = post.getString("ID");
            title = post.getString("title");
            imgUrl = post.getString("image");
            if (post.has("pages")) {
                JSONArray arr = post.getJSONArray("pages");
                pages = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    pages[i] = arr.getString(i);
                }
            }
            intro = "";
            if (post.has("intro")) {
                intro = post.getString("intro");
            }
            if (post.has("fav")){
                isFavorite = post.getBoolean("fav");
            }
            if (post.has("rate")){
                rating = post.getInt("rate");
            }


            // Runs last and overrides any fav value from the JSON, so the local favorites table
            // alone decides the flag. If an earlier field throws, this check is skipped.
            Cursor c = LocalDatabase.getInstance().getquery("SELECT * FROM favorites WHERE ID = "+sqlId());
            isFavorite = c.getCount() > 0;
            c.close();
        }catch (Exception ex){}
    }

    private String sqlId(){
        // Quotes the ID as an SQL string literal with DatabaseUtils.sqlEscapeString; a missing ID
        // becomes the NULL keyword.
        return id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id);
    }

    public void WaitForImage(ImageView target){
        try {
            // Glide loads the image asynchronously into the view. Parsing or loading errors are
            // swallowed and the view is left as it is.
            Glide.with(target).load(Uri.parse(imgUrl)).into(target);
        }catch (Exception ex){}
    }

    public String Title(){
        return title;
    }

    public String getPage(int page){
        // Out-of-range pages are clamped: with 3 pages, -1 gives pages[0] and 7 gives pages[2].
        // With no pages, the result is an empty string.
        if (pages.length==0){
            return "";
        }
        if (page < 0){
            return pages[0];
        }
        if (page > pages.length - 1){
            return pages[pages.length-1];
        }
        return pages[page];
    }

    public int countPages(){
        return pages.length;
    }

    public String ID(){
        return id;
    }

    public String Introduction(){
        return intro;
    }

    public boolean IsFav() {return isFavorite;}

    public float Rating(){
        // Halves the stored value, so rate 7 gives 3.5.
        return rating/2f;
    }

    public void Open(Context ctx){
        Intent intent = new Intent(ctx, PostIntroActivity.class);
        intent.putExtra("postId",id);
        ctx.startActivity(intent);
    }

    public int getCurrentPage(Context ctx){
        // SELECT * returns the pending columns as ID, page, total, so index 1 is the page and
        // index 2 the total stored with it.
        Cursor c = APPCORE.RefreshDB(ctx).getquery("SELECT * FROM pending WHERE ID = "+sqlId());

        if (c.getCount() == 0){
            c.close();
            return 0;
        }

        c.moveToFirst();
        int page = c.getInt(1);
        int stored_total = c.getInt(2);

        c.close();
        // A page at or past the stored total counts as finished: page 3 of 5 is returned, while
        // page 5 of 5 gives 0.
        if (page < stored_total) {
            return page;
        }else{
            return 0;
        }
    }

    public void updatePage(Context ctx, int page){
        int total = countPages();
        // Only pages before the last are saved. With 5 pages, page 3 is kept, while page 4, the
        // last, drops the post from pending.
        if (page < total-1){

            Cursor c = APPCORE.RefreshDB(ctx).getquery("SELECT * FROM pending WHERE ID = "+sqlId());

            if (c.getCount() == 0){
                APPCORE.RefreshDB(ctx).query("INSERT INTO pending (ID, page, total) VALUES ("+sqlId()+", "+page+", "+total+")");
                c.close();
                return;
            }

            c.moveToFirst();
            int stored_page = c.getInt(1);

            // Only a higher page replaces the stored one, so the furthest saved position is kept.
            if (stored_page < page){
                APPCORE.RefreshDB(ctx).query("UPDATE pending SET page = "+page+", total = "+total+" WHERE ID = "+sqlId());
            }

            c.close();

            return;
        }

        // Reaching the last page, or any page of a post with no pages, removes the row so the post
        // no longer counts as pending.
        APPCORE.RefreshDB(ctx).query("DELETE FROM pending WHERE ID = "+sqlId());
    }



    public boolean switchFav(Context ctx){
        // Flips the flag in memory first, then persists the new value and returns it.
        isFavorite = !isFavorite;
        setFavorite(ctx, isFavorite);
        return isFavorite;
    }

    public void setFavorite(Context ctx, boolean isFavorite){
        if (isFavorite){
            APPCORE.RefreshDB(ctx).query("INSERT INTO favorites (ID) VALUES ("+sqlId()+")");
        }else{
            APPCORE.RefreshDB(ctx).query("DELETE FROM favorites WHERE ID = "+sqlId());
        }
    }

    public VirtualView generateCard(){
        return new VirtualView(new VirtualView.VirtualViewBuilder() {
            @Override
            public void build(VirtualListAdapter.ViewHolder holder) {
                // Same binding as PostlistAdapter, applied to the holder of a VirtualList row.
                View root = holder.getView();
                ImageView img = root.findViewById(R.id.post_image);
                WaitForImage(img);
                ((TextView)root.findViewById(R.id.post_title)).setText(Title());

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Open(view.getContext());
                    }
                });
            }
        });
    }


}
