/*
 * Detects double clicks on one view: every click goes to clicked(), clicks at most 800 ms apart
 * are paired into onDoubleClick, and an 800 ms Timer started by the first click of a round calls
 * onClickTimeout if no pair completes. onClickTimeout runs on the Timer thread, not the UI thread.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <b>类名：</b>DoubleClickObsever
 * <br/><b>类描述：</b>双击
 */
public class DoubleClickObsever {
	private View v = null;
	private long lastTime = 0;
	private int clickCount = 0;
	private OnDoubleClickListener listener = null;
	private Timer timer = null;

	public static interface OnDoubleClickListener{
		public void onDoubleClick(View v);
		public void onClickTimeout();
	}

	public DoubleClickObsever(View v, OnDoubleClickListener listener) {
		super();
		this.v = v;
		this.listener = listener;
	}

	public void clicked(){
		startTimer();
		if (lastTime == 0){
			lastTime = System.currentTimeMillis();
		} else{
			long currentTime = System.currentTimeMillis();
			// Trace: clicks at 0 and 300 ms make clickCount 1, which is odd, so onDoubleClick
			// fires. A third click at 500 ms makes it 2, which is even, so nothing fires and only
			// the new timer's timeout follows. A gap over 800 ms drops an odd count back to even,
			// so the next quick click pairs afresh.
			if ((currentTime - lastTime) > 0.8 * 1000){
				lastTime = System.currentTimeMillis();
				if (clickCount%2 == 1){
					clickCount--;
				}
			} else{
				clickCount++;
				lastTime = System.currentTimeMillis();
				if (clickCount%2 == 1){
					if (listener != null){
						stopTimer();
						listener.onDoubleClick(v);
					}
				}
			}
		}
	}

	private void startTimer(){
		if (timer == null){
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					stopTimer();
					if (listener != null){
						listener.onClickTimeout();
					}
				}
			}, 800L);
		}
	}

	private void stopTimer(){
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}
}
