/*
 * Only inflates the category list layout. Start does no work.
 */
package blogs.diver.com.blogsapp.Fragments;

import blogs.diver.com.blogsapp.R;

import com.torrarel.appbase.Base.BaseFragment;

public class CategoryListFragment extends BaseFragment {

    @Override
    public void Layout() {
        layout = R.layout.fragment_category_list;
    }

    @Override
    public void Start() {

    }
}
