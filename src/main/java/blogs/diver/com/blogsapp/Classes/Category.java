/*
 * Holds a category read from JSON (id, slug, name), where any missing key throws JSONException. It
 * fetches the category's posts from the backend by slug.
 */
package blogs.diver.com.blogsapp.Classes;

import android.content.Context;

import blogs.diver.com.blogsapp.CoreComponents.BackendAPI;

import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private String name;
    private String id;
    private String slug;


    public Category(JSONObject obj) throws JSONException {
        id = obj.getString("id");
        slug = obj.getString("slug");
        name = obj.getString("name");
    }

    public String Name() {
        return name;
    }

    public String Slug() { return slug; }

    public void getPosts(Context ctx, int skip, ParamAction<ArrayList<BlogPost>> onready){
        // skip is sent unchanged with the slug; the callback receives the parsed list.
        BackendAPI.getCategoryPosts(ctx, skip, slug, onready);
    }
}
