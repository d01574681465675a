/*
 * Pairs a post ID with its saved page, as read from pending.
 */
package blogs.diver.com.blogsapp.Classes;

public class PendingPost {
    public String ID;
    public int page;

    public PendingPost(String id, int page){
        ID=id;
        this.page = page;
    }
}
