/*
 * Binds blog posts into cards of the adapter_cardpost_full layout through CustomAdapter. Each bind
 * looks up the post by position, starts its image load and sets its title. No click handler is
 * attached.
 */
package blogs.diver.com.blogsapp.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Base.CustomAdapter;

import java.util.ArrayList;

public class CardPostAdapter extends CustomAdapter<BlogPost>{


    public CardPostAdapter(Context ctx, ArrayList<BlogPost> posts) {
        super(ctx, R.layout.adapter_cardpost_full, posts, new CustomAdapterAction() {
            @Override
            public void Do(View view, int position) {
                BlogPost post = posts.get(position);

                ImageView imgView = view.findViewById(R.id.post_image);
                // Clears the previous bitmap first so a reused card shows no stale picture while
                // the new image loads.
                imgView.setImageBitmap(null);
                post.WaitForImage(imgView);
                ((TextView)view.findViewById(R.id.post_title)).setText(post.Title());

            }
        });
    }
}
