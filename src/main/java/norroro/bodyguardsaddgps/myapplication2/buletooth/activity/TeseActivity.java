/*
 * Plays two start sounds from a Timer that runs the inner task at once and then every 200 ms. Each
 * run fetches the shared MusicPlayer. If the player reports it has ended, the run plays start_app
 * directly; otherwise it passes start_app through setSecondMusic and treats start_acs_system the
 * same way.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.MusicPlayer;

public class TeseActivity extends Activity {
	private MusicPlayer musicPlayer = null;

	Timer mTimer = new Timer();

	int tickCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		mTimer.schedule(new timer(), 0, 200);
	}
	class timer extends TimerTask {
		@Override
		public void run() {
			// The run with tickCount 2, the third, cancels the timer but still finishes, so the
			// task runs three times.
			if (tickCount > 1) {
				mTimer.cancel();
				mTimer = null;
			}

			musicPlayer = MusicPlayer.getInstance(TeseActivity.this);

			if (musicPlayer.isEnd()) {
				musicPlayer.play(R.raw.start_app);

				musicPlayer = null;
			} else {
				musicPlayer.setSecondMusic(R.raw.start_app);
			}

			if (musicPlayer != null) {
				if (musicPlayer.isEnd()) {
					musicPlayer.play(R.raw.start_acs_system);

					musicPlayer = null;
				} else {
					musicPlayer.setSecondMusic(R.raw.start_acs_system);
				}
			}
			tickCount++;
		}
	}
}
