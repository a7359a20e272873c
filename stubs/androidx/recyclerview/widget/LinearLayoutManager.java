/* Stand-in for androidx RecyclerView (served only as an AAR): the members the program calls. */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    int getOrientation() {
        return orientation;
    }
}
