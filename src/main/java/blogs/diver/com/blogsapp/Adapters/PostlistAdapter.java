/*
 * Binds blog posts into item_vertical_post rows through CustomAdapter. Each bind loads the post's
 * image, sets its title and makes the whole row open the post's intro screen when tapped.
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

public class PostlistAdapter extends CustomAdapter<BlogPost> {
    public PostlistAdapter(Context ctx, ArrayList<BlogPost> items) {
        super(ctx, R.layout.item_vertical_post, items, new CustomAdapterAction() {
            @Override
            public void Do(View view, int position) {
                BlogPost post = items.get(position);
                ImageView img = view.findViewById(R.id.post_image);
                post.WaitForImage(img);
                ((TextView)view.findViewById(R.id.post_title)).setText(post.Title());

                // The listener is replaced on every bind, so a tap opens the post bound to the row
                // most recently.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        post.Open(view.getContext());
                    }
                });
            }
        });
    }
}
