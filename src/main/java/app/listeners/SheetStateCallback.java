/*
 * Bottom sheet callback that rounds the sheet's corners and shows an image while the sheet is
 * dragged or collapsed. Once the sheet is fully expanded, it squares the corners and hides the
 * image. Other states, such as settling or hidden, leave the current look unchanged, and slide
 * progress is ignored.
 */
package app.listeners;

import android.view.View;

import cn.sollelor.location.ui.activity.FriendTrackActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final QMUILinearLayout layout;
    public final int radius;
    public final QMUIRadiusImageView2 image;

    /**
     * The activity argument is accepted but not stored.
     */
    public SheetStateCallback(FriendTrackActivity friendTrackActivity, QMUILinearLayout layout, int radius, QMUIRadiusImageView2 image) {
        this.layout = layout;
        this.radius = radius;
        this.image = image;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState){
            case BottomSheetBehavior.STATE_DRAGGING:
            case BottomSheetBehavior.STATE_COLLAPSED: // 拖动或收起时设置圆角
                this.layout.setRadius(this.radius);
                this.image.setVisibility(View.VISIBLE);
                break;
            case BottomSheetBehavior.STATE_EXPANDED: // 切换为高度最大后取消圆角
                this.layout.setRadius(0);
                // INVISIBLE keeps the image's space in the layout, so the sheet content does not
                // shift.
                this.image.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
