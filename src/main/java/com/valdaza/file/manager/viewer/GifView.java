/*
 * setGifPath decodes the file and asks for a new layout, since onMeasure uses the GIF's own width
 * and height and ignores the specs. Until start is called, onDraw draws the movie without setting
 * its time and schedules no redraw. After start, each draw picks the frame from elapsed time and
 * invalidates again, which keeps the animation running.
 */
package com.valdaza.file.manager.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays a GIF file frame by frame with {@link Movie}, sized to the GIF.
 */
public class GifView extends View {
  private Movie movie;
  private long startTime = -1;

  public GifView(Context context) {
    super(context);
    // Movie can't draw on a hardware canvas.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  public void setGifPath(String path) {
    movie = Movie.decodeFile(path);
    requestLayout();
  }

  public void start() {
    startTime = SystemClock.uptimeMillis();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (movie == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      setMeasuredDimension(movie.width(), movie.height());
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (movie == null) {
      return;
    }
    if (startTime >= 0) {
      // A GIF without timing has duration 0 and shows its first frame.
      int duration = movie.duration();
      // Elapsed time wraps around the duration: with a duration of 1000 ms and 2500 ms since
      // start, frame time 500 is shown.
      movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
    }
    movie.draw(canvas, 0, 0);
    if (startTime >= 0) {
      invalidate();
    }
  }
}
