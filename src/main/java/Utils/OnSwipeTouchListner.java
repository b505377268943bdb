/*
 * Turns a fling on a view into one of four direction callbacks by feeding each touch event to a
 * GestureDetector whose inner listener picks the dominant axis. The hooks are empty, so callers
 * subclass and override the directions they need.
 */
package Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListner implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    public OnSwipeTouchListner (Context cxt){
        gestureDetector = new GestureDetector(cxt,new GestureListener());
    }
    /**
     * The returned value tells the view whether the event was consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    public void onSwipeRight() {
    }
    public void onSwipeLeft() {
    }
    public void onSwipeTop(){
    }
    public void onSwipeBottom(){
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both thresholds are strict minimums: distance in pixels and fling velocity in pixels per
         * second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Claiming the down event keeps the later moves and the up event reaching the detector;
         * without it no fling is reported.
         */
        @Override
        public boolean onDown(MotionEvent evt){
            return true;
        }

        @Override
        public boolean onFling(MotionEvent startEvent,MotionEvent endEvent, float velX,float velY){
            boolean result = false;
            try{
                float diffY = endEvent.getY()-startEvent.getY();
                float diffx = endEvent.getX()-startEvent.getX();
                // The larger displacement picks the axis, and a tie goes vertical. Example: dx
                // 150, dy -40, velX 300 gives onSwipeRight; with dx 80 the distance test fails and
                // nothing fires.
                if(Math.abs(diffx)>Math.abs(diffY)){
                    if(Math.abs(diffx)>SWIPE_THRESHOLD && Math.abs(velX)>SWIPE_VELOCITY_THRESHOLD){
                        if(diffx>0){
                            onSwipeRight();

                        }
                        else{
                            onSwipeLeft();
                        }
                        result = true;
                    }

                }
                else{
                    if(Math.abs(diffY)>SWIPE_THRESHOLD && Math.abs(velY)>SWIPE_VELOCITY_THRESHOLD){
                        if (diffY>0){
                            onSwipeBottom();
                        }
                        else{
                            onSwipeTop();
                        }
                        result =true;
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();

            }
            return result;
        }

    }
}
