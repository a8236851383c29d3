/*
 * Stand-in for the ad network's view, whose SDK can't be had here. It keeps the view's name from
 * the ad reply; drawing and releasing it have nothing to do without the network.
 */
package unnamed;

public final class AdView {

    private String name;

    public AdView(String name) {
        this.name = name;
    }

    public void draw() {
    }

    public void release() {
    }
}
