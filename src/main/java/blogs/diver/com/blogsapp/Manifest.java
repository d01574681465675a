/*
 * Exposes one permission name as the constant Manifest.permission.C2D_MESSAGE for code that refers
 * to it.
 */
package blogs.diver.com.blogsapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.manual.five.g.internet.guide.permission.C2D_MESSAGE";
  }
}
