/*
 * Models a draggable bitmap piece: a touch down grabs it, setX and setY move it by finger deltas,
 * and release snaps it to its target or returns it to its start. Status 0 means idle, 1 grabbed
 * and 3 placed.
 */
package prilavo.arctic_demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Sprite {
private Bitmap bitmap;
private float x, y,img_x,img_y,start_x,start_y,target_x,target_y;
private int status, top_height;
private float eX,eY; 


public Sprite(Bitmap _bitmap,float x,float y, int top_height,float YY,float t_x,float t_y,float bg_x,float bg_y) {
bitmap=_bitmap;
this.x=x;this.y=y;start_x=x;start_y=y;
target_x=t_x; target_y=t_y;
this.top_height=top_height;
}

public Bitmap getBitmap() {
return bitmap;
}

public void setBitmap(Bitmap bitmap) {
this.bitmap = bitmap;
}

public float getX() {
return x;
}

public void setX(float X) {
// Moves by the change since the last recorded touch, then records it; with eX=100 and x=50,
// setX(110) gives x=60.
this.x = x+X-eX;
eX=X;
}

public float getY() {
return y;
}

public void setY(float Y) {
this.y = y+Y-eY;
eY=Y;
}
/**
 * Sets the position directly and resets the drag baseline, so the next setX adds no jump.
 */
public void setXX(float X) {
this.x = X;
eX=X;
}

public void setYY(float Y) {
this.y = Y;
eY=Y;
}
public float getStatus() {
return status;
}

public void setStatus(int status) {
this.status = status;
}

public void draw(Canvas canvas,Paint alfa) {
// These sizes feed the hit test in handleActionDown, so a sprite that was never drawn has zero
// size there.
img_x=bitmap.getWidth();
img_y=bitmap.getHeight();
canvas.drawBitmap(bitmap, x, y, alfa);
}


public void handleActionDown( float eventX,float eventY)
{
// Placed pieces (status 3) ignore touches.
if(status<2){
if (eventX >= (x) && eventX <= (x + img_x)) {
// Touch Y is shifted by top_height to match canvas coordinates.
if (eventY-top_height >= (y) && eventY-top_height <= (y + img_y)) {
setStatus(1);
// Records the touch as the baseline for later setX and setY deltas.
eX=eventX;
eY=eventY;

} else{
setStatus(0);
}
} else{
setStatus(0);

}




} 
}

// Snaps the piece onto its target when dropped within 30 px, otherwise returns it to its start
public void handleActionUp()
{
if(status==1){
if ( x >= (target_x-30) && x <= (target_x+30)) { 
	
   if (y >= (target_y-30) && y <= (target_y+30)) {
	   x=target_x;
	   y=target_y;
	   setStatus(3); 
   } else {
	     setStatus(0);
      x=start_x;
      y=start_y;
	   
            } } else {
                   	 setStatus(0);
            	   
                    x=start_x;
                    y=start_y;
}			
}


}
}
