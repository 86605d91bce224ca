package c.c.b.a.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's base ad view (not served here; ads are not rebuilt).
 * A plain empty view of the ad size it is given; loading a request fetches nothing.
 */
public class j extends View {

    private f size;

    public j(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f size) {
        this.size = size;
    }

    /** Loads the request: nothing is fetched from any network. */
    public void a(e request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
