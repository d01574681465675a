/*
 * Shows one slider page for the post given through setPost and opens that post when its image is
 * tapped. setPost must be called before Start runs, otherwise the page stays blank and has no
 * click handler.
 */
package blogs.diver.com.blogsapp.Fragments;

import android.view.View;
import android.widget.ImageView;

import blogs.diver.com.blogsapp.Classes.BlogPost;
import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Base.BaseFragment;

public class MainSliderItem extends BaseFragment {


    private BlogPost post;

    public void setPost(BlogPost post) {
        this.post = post;
    }

    @Override
    public void Layout() {
        layout = R.layout.item_main_slider;
    }

    @Override
    public void Start() {
        if(post==null){
            return;
        }
        final ImageView img = findViewById(R.id.item_slider_image);
        post.WaitForImage(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time because setPost can still change the field after
                // Start.
                if(post!=null)
                    post.Open(getContext());
            }
        });
    }
}
