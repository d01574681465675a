/*
 * Wraps the backend's HTTP endpoints. Every call goes through post, which adds the app ID and
 * language to the form data and sends it to BASE_URL plus an endpoint name. Success handlers turn
 * the JSON into BlogPost or Category lists and pass them to the caller's callback. Most error
 * handlers are empty, so on failure those callbacks are not called. getFavorites combines the
 * local favorites table with getPost, fetching each favorite in turn through getFavoriteAndGoOn.
 */
package blogs.diver.com.blogsapp.CoreComponents;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.Classes.Category;

import com.torrarel.appbase.Helpers.AppHelper;
import com.torrarel.appbase.Request.HttpResponse;
import com.torrarel.appbase.Request.PostData;
import com.torrarel.appbase.Request.http;
import com.torrarel.appbase.Utilities.Action;
import com.torrarel.appbase.Utilities.ParamAction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendAPI {

    /**
     * The backend root comes from the backend.url system property, with a built-in fallback.
     * Endpoint names are appended directly, so the root must end with a slash.
     */
    private static String BASE_URL = System.getProperty("backend.url", "https://backend.example/");

    private static String appname(Context ctx){
        return AppSettings.appID(ctx);
    }

    private static void post(Context ctx, String url, PostData data, final ParamAction<HttpResponse> callback, final ParamAction<HttpResponse> error){
        // Each request carries the app ID from AppSettings.appID and the app language alongside
        // the caller's own fields.
        data.set("app",appname(ctx));
        data.set("language", AppHelper.AppLanguage());
        http.post(url,new ArrayList<>(),data, callback, error);
    }

    /**
     * Fetches the app settings and stores them through AppSettings.load. It then runs onRetrieved
     * whether the request and parsing succeeded or not.
     */
    public static void AppSettings(Context ctx, Action onRetrieved){
        post(ctx, BASE_URL+"appsettings", new PostData(), new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                JSONObject res = value.getJson();
                try {
                    // If load throws JSONException, the settings written before the failure stay,
                    // and startup still continues below.
                    AppSettings.load(ctx,res);
                } catch (JSONException e) {

                }
                onRetrieved.Do();
            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                // A failed request does not block startup either.
                onRetrieved.Do();
            }
        });
    }

    /**
     * Reports an ad event to the admoblog endpoint. Both outcomes are ignored, so the caller gets
     * no result.
     */
    public static void admobLog(Context ctx, String adType, String adUnit, String action, String message){
        PostData data = new PostData();
        data.set("type",adType);
        data.set("adUnit",adUnit);
        data.set("action",action);
        data.set("comment", message);

        post(ctx, BASE_URL+"admoblog",data,new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

            }
        },new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

            }
        });
    }

    /**
     * Fetches the general post list; no fields are sent beyond app and language.
     */
    public static void getPosts(Context ctx, final ParamAction<ArrayList<BlogPost>> callback){

        post(ctx, BASE_URL+"posts", new PostData(), new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                // The list is built even if parsing fails partway. Posts parsed before the failing
                // element are kept, so if the third element is not an object the caller gets two
                // posts.
                ArrayList<BlogPost> list = new ArrayList<>();
                try {
                    JSONArray arr = value.getArray();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        BlogPost post = new BlogPost(obj);
                        list.add(post);
                    }
                }catch (Exception ex){

                }

                // Called on every success response, possibly with an empty list.
                callback.Do(list);


            }
        }, new ParamAction<HttpResponse>() {
            // A failed request leaves the callback uncalled.
            @Override
            public void Do(HttpResponse value) {

            }
        });
    }

    /**
     * Same parsing as getPosts, against the featured endpoint.
     */
    public static void getFeatured(Context ctx, final ParamAction<ArrayList<BlogPost>> callback){
        PostData data = new PostData();

        post(ctx, BASE_URL+"featured", data, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                ArrayList<BlogPost> list = new ArrayList<>();
                try {
                    JSONArray arr = value.getArray();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        BlogPost post = new BlogPost(obj);
                        list.add(post);
                    }
                }catch (Exception ex){

                }

                callback.Do(list);


            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

            }
        });
    }

    public static void getPost(Context ctx, String ID, final ParamAction<BlogPost> callback){
        PostData data = new PostData();
        data.set("ID",ID);
        post(ctx, BASE_URL+"post", data, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                // The callback fires on every success response, even if the body fails to parse
                // into a complete post; an error response gives null.
                JSONObject obj = value.getJson();
                final BlogPost post = new BlogPost(obj);
                callback.Do(post);
            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                // On error the callback gets null, so the favorites chain below goes on.
                callback.Do(null);
            }
        });
    }

    public static void getCategories(Context ctx, final ParamAction<ArrayList<Category>> callback){
        PostData data = new PostData();
        post(ctx, BASE_URL+"categories", data, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                // getArray is called outside the try, so only element parsing is guarded. A
                // category missing id, slug or name stops the loop at that element.
                JSONArray arr = value.getArray();
                ArrayList<Category> list = new ArrayList<>();
                try{
                    for (int i = 0; i<arr.length(); i++){
                        JSONObject obj = arr.getJSONObject(i);

                        Category cat = new Category(obj);
                        list.add(cat);
                    }
                }catch (Exception ex){
                }

                // As with the post lists, whatever was parsed before a failure is delivered.
                callback.Do(list);

            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

            }
        });
    }

    public static void getCategoryPosts(Context ctx, int skip, String category, final ParamAction<ArrayList<BlogPost>> callback){
        PostData data = new PostData();
        data.set("category",category);
        // skip is sent unchanged alongside the category slug.
        data.set("skip", skip);
        post(ctx, BASE_URL+"category", data, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                ArrayList<BlogPost> list = new ArrayList<>();
                try {
                    JSONArray arr = value.getArray();
                    for (int i = 0; i < arr.length(); i++) {
                         JSONObject obj = arr.getJSONObject(i);
                        BlogPost post = new BlogPost(obj);
                        list.add(post);
                    }
                }catch (Exception ex){

                }

                callback.Do(list);


            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                // Unlike the other list calls, a failure here is logged with the raw response, but
                // the callback is still not called.
                Log.v("BackendAPI","Error: "+value.Response());
            }
        });
    }

    public static void searchPosts(Context ctx, String search,final ParamAction<ArrayList<BlogPost>> callback){
        PostData data = new PostData();
        // The search text is sent as it is; the results are parsed like getPosts.
        data.set("search",search);
        post(ctx, BASE_URL+"search", data, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

                ArrayList<BlogPost> list = new ArrayList<>();
                try {
                    JSONArray arr = value.getArray();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        BlogPost post = new BlogPost(obj);
                        list.add(post);
                    }
                }catch (Exception ex){

                }

                callback.Do(list);

            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

            }
        });
    }

    // Loads the favorite posts one after another, then hands over the collected list
    private static void getFavoriteAndGoOn(Context ctx,final ArrayList<BlogPost> list, final ArrayList<String> ids, final int index, final ParamAction<ArrayList<BlogPost>> callback){
        // Ends the recursion once every ID has been tried and delivers the collected list. With no
        // favorites, it fires at once with an empty list.
        if (index>=ids.size()){
            callback.Do(list);
            return;
        }
        getPost(ctx, ids.get(index), new ParamAction<BlogPost>() {
            @Override
            public void Do(BlogPost value) {
                // A failed fetch gives null and is skipped, so with IDs a, b, c where b fails, the
                // result is [a, c] in table order.
                if (value != null) {
                    list.add(value);
                }
                // The next request starts only from inside this callback, so at most one fetch of
                // the chain is in flight.
                getFavoriteAndGoOn(ctx, list,ids,index+1,callback);
            }
        });
    }

    public static void getFavorites(Context ctx,final ParamAction<ArrayList<BlogPost>> callback){
        final ArrayList<String> ids = new ArrayList<>();
        Cursor c = APPCORE.RefreshDB(ctx).getquery("SELECT * FROM favorites");
        // On an empty table moveToFirst fails and the loop runs zero times, leaving ids empty.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++ ){
            // Column 0 of favorites is the post ID.
            ids.add(c.getString(0));
            c.moveToNext();

        }
        c.close();

        getFavoriteAndGoOn(ctx, new ArrayList<BlogPost>(), ids, 0, callback);
    }

    public static void getPostlist(Context ctx, String ids, final ParamAction<ArrayList<BlogPost>> call){
        PostData data = new PostData();
        // ids is sent as a single field exactly as given; the response is parsed like getPosts.
        data.set("ids",ids);

        post(ctx, BASE_URL+"postlist", data, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {
                ArrayList<BlogPost> list = new ArrayList<>();
                try {
                    JSONArray arr = value.getArray();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        BlogPost post = new BlogPost(obj);
                        list.add(post);
                    }
                }catch (Exception ex){

                }

                call.Do(list);
            }
        }, new ParamAction<HttpResponse>() {
            @Override
            public void Do(HttpResponse value) {

            }
        });
    }
}
