package bav.sbav;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Tfilon extends Activity {

	public enum Modes {
		MAIN, NUSACH, TFILAMENU, TFILA, THEILIMTYPEMENU, THEILIMBOOKMENU, THEILIMDAYMENU, THEILIMELULMENU, THEILIMDAYWEEKMENU, THEILIMBYBOOK, THEILIMBYDAY, THEILIMBYDAYWEEK, THEILIMBYDAYELUL, THEILIMRATZON, HELP, ABOUT, SETTINGS, ZMANIM
	};

	/**
	 * Applied to every dialog label and button when the dialog is built, so it must be set before
	 * then.
	 */
	public Typeface tf;


	/**
	 * Builds managed dialogs 0 to 3; each cancel button dismisses its own id, so a case label and
	 * its dismissDialog argument must stay equal. A dismissed managed dialog is kept and reused,
	 * so this runs once per id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater;
		AlertDialog.Builder B;
		Dialog d;

		switch (id) {
		case 0:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp = (TextView) layout.findViewById(R.id.tvDialog);
			tmp.setTypeface(tf);

			Button yes = (Button) layout.findViewById(R.id.dialogSave);
			yes.setTypeface(tf);

			// The listener is read from the field now; assigning the field after this dialog is
			// first built does not reach the button.
			yes.setOnClickListener(settingsSaveListener);

			Button no = (Button) layout.findViewById(R.id.dialogDontSave);
			no.setTypeface(tf);

			no.setOnClickListener(settingsCancelListener);

			Button cancel = (Button) layout.findViewById(R.id.dialogCancel);
			cancel.setTypeface(tf);

			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(0);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout);
			d = B.create();

			// The width is changed after show(), on the window the dialog is already using.
			d.show();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// copyFrom keeps the dialog's other window attributes, so only the width changes.
			lp.copyFrom(d.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp);

			return d;

		case 1:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout2 = inflater.inflate(R.layout.late_mincha,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp2 = (TextView) layout2
					.findViewById(R.id.minchaTvDialog);
			tmp2.setTypeface(tf);

			Button yes2 = (Button) layout2.findViewById(R.id.dialogMinchaNextDay);
			yes2.setTypeface(tf);

			yes2.setOnClickListener(minchaNextDayListener);

			Button no2 = (Button) layout2.findViewById(R.id.dialogMinchaPrevDay);
			no2.setTypeface(tf);

			no2.setOnClickListener(minchaPrevDayListener);

			Button cancel2 = (Button) layout2.findViewById(R.id.dialogMinchaCancel);
			cancel2.setTypeface(tf);

			cancel2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(1);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout2);
			d = B.create();

			d.show();

			WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
			lp2.copyFrom(d.getWindow().getAttributes());
			lp2.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp2);

			return d;
			
		case 2:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout3 = inflater.inflate(R.layout.early_arvit,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp3 = (TextView) layout3
					.findViewById(R.id.arvitTvDialog);
			tmp3.setTypeface(tf);

			Button yes3 = (Button) layout3.findViewById(R.id.dialogArvitNextDay);
			yes3.setTypeface(tf);

			yes3.setOnClickListener(arvitNextDayListener);

			Button no3 = (Button) layout3.findViewById(R.id.dialogArvitPrevDay);
			no3.setTypeface(tf);

			no3.setOnClickListener(arvitPrevDayListener);

			Button cancel3 = (Button) layout3.findViewById(R.id.dialogArvitCancel);
			cancel3.setTypeface(tf);

			cancel3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(2);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout3);
			d = B.create();

			d.show();

			WindowManager.LayoutParams lp3 = new WindowManager.LayoutParams();
			lp3.copyFrom(d.getWindow().getAttributes());
			lp3.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp3);

			return d;
			
		case 3:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout4 = inflater.inflate(R.layout.late_mazon,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp4 = (TextView) layout4
					.findViewById(R.id.mazonTvDialog);
			tmp4.setTypeface(tf);

			Button yes4 = (Button) layout4.findViewById(R.id.dialogMazonNextDay);
			yes4.setTypeface(tf);

			yes4.setOnClickListener(mazonNextDayListener);

			Button no4 = (Button) layout4.findViewById(R.id.dialogMazonPrevDay);
			no4.setTypeface(tf);

			no4.setOnClickListener(mazonPrevDayListener);

			Button cancel4 = (Button) layout4.findViewById(R.id.dialogMazonCancel);
			cancel4.setTypeface(tf);

			cancel4.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(3);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout4);
			d = B.create();

			d.show();

			WindowManager.LayoutParams lp4 = new WindowManager.LayoutParams();
			lp4.copyFrom(d.getWindow().getAttributes());
			lp4.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp4);

			return d;
			
		default:
			return null;
		}
	}

	/**
	 * These listeners must be set before the matching dialog is first shown, because each is bound
	 * only when its dialog is built.
	 */
	public View.OnClickListener settingsCancelListener;

	public View.OnClickListener settingsSaveListener;

	public View.OnClickListener minchaNextDayListener;

	public View.OnClickListener minchaPrevDayListener;

	public View.OnClickListener arvitNextDayListener;

	public View.OnClickListener arvitPrevDayListener;

	public View.OnClickListener mazonNextDayListener;

	public View.OnClickListener mazonPrevDayListener;
	
	// Length of one of twelve equal parts between two times of day in seconds;
	// an end before the start is taken as on the next day.
	public float temporaryHour(int ashStart, int raz) {
		float shaot;
		int elisha = raz;
		// Equal start and end give zero, not a full day, because only a strictly earlier end is
		// moved to the next day.
		if (elisha < ashStart) {
			elisha += 24 * 3600;
		}
		// With a start of 21600 (06:00) and an end of 64800 (18:00) this gives 43200 / 12 = 3600;
		// with 79200 (22:00) and 3600 (01:00) the end becomes 90000, giving 10800 / 12 = 900.
		// Dividing by a float keeps fractions of a second.
		shaot = (elisha - ashStart) / (float) 12;
		return shaot;
	}

}
