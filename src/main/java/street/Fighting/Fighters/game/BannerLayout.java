/*
 * Builds one vertical, centred banner card: a row holding a right-aligned close icon, above an
 * image stretched to three quarters of the given width and height. The size comes in through the
 * constructor rather than from measurement, and the close icon margins are computed once in
 * buildLayout and only read back through the two getters.
 */
package street.Fighting.Fighters.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import street.Fighting.Fighters.R;

public class BannerLayout extends LinearLayout {

    public ImageView imageView;
    public ImageView closeButton;
    Context context;
    Bitmap bitmap;
    public int viewHeight, viewWidth;
    int closeIconMargeTop;
    int closeIconMargeRight;

    public BannerLayout(Context context, Bitmap bitmap, int viewWidth, int viewHeight) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.buildLayout();
    }

    public void buildLayout() {
        imageView = new ImageView(context);
        closeButton = new ImageView(context);

        setGravity(android.view.Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // The image takes three quarters of the passed size in each direction, e.g. 1080 by 1920
        // gives 810 by 1440.
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(viewWidth * 3 / 4, viewHeight * 3 / 4);

        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeButton.setImageResource(R.drawable.icon_photo_banner_close2);

        // Stored only for the getters; e.g. view height 1920 and bitmap height 600 give (1920 -
        // 600) / 2 - 60 = 600.
        closeIconMargeTop = (viewHeight - bitmap.getHeight()) / 2 - 60;
        closeIconMargeRight = (viewWidth - bitmap.getWidth()) / 2;

        closeButtonParams.gravity = android.view.Gravity.RIGHT;
        LinearLayout subLin = new LinearLayout(context);
        addView(subLin, closeButtonParams);

        LinearLayout.LayoutParams closeButtonParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With the image three quarters wide and centred, one eighth of the width is empty on each
        // side, so this margin lines the close icon up with the image's right edge.
        closeButtonParams2.rightMargin = viewWidth / 8;

        subLin.addView(closeButton, closeButtonParams2);
        subLin.setGravity(android.view.Gravity.RIGHT);
        addView(imageView, parentParams);

    }

    public int getCloseIconMargeTop() {
        return closeIconMargeTop;
    }

    public int getCloseIconMargeRight() {
        return closeIconMargeRight;
    }

}
