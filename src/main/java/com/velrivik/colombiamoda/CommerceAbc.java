/*
 * Builds a scrollable A-to-Z letter index. onCreate inflates the activity layout and hands the
 * content view and the key "exhibitors" to the inherited Setup. It then shows a progress dialog
 * through onPreExecute, passes an analytics label to SendAnalitics, wires two header buttons,
 * fills a LinearLayout with 26 inflated rows (one per letter), and dismisses the dialog. Tapping a
 * row starts Commerce with that row's letter in the "letra" extra and a fade transition. The
 * fields pDialog, CommerceList and context are only filled during onCreate, and the dialog must be
 * created by onPreExecute before the final dismiss. The screen finishes itself whenever it stops.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

public class CommerceAbc extends BaseActivity {
	
	
	/**
	 * Created in onPreExecute and dismissed at the end of onCreate. It stays null until
	 * onPreExecute runs, so a dismiss before that call would throw a NullPointerException.
	 */
	ProgressDialog pDialog;
	/**
	 * Receives the 26 letter rows in order A to Z. It is looked up inside the commerceScroll view
	 * rather than directly from content.
	 */
	LinearLayout CommerceList;
	/**
	 * Set to this in onCreate just before the inflater is fetched. It serves both getSystemService
	 * and the RelativeLayout roots passed to inflate, so it must be assigned before either is
	 * used.
	 */
	Context context;
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Finishing on every stop removes the activity from the back stack. Once Commerce or Maps
		// covers it, Back from those screens will not return to this instance, and a later visit
		// rebuilds the whole list through onCreate.
		finish();
	} 
	
	/**
	 * Overrides the inherited hook but is called directly from onCreate, not from a background
	 * task. Each call creates a fresh ProgressDialog and replaces any earlier reference.
	 */
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(this);
	    pDialog.setTitle("Colombiamoda");
	    // The message is the msgCarga string resource with three dots appended.
	    pDialog.setMessage(getString(R.string.msgCarga) + "...");
	    pDialog.setIndeterminate(false);
	    
	    // The dialog is shown on the UI thread inside onCreate, and the same thread later
	    // dismisses it at the end of onCreate, after all rows are built.
	    pDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain contentCommerce and, within it, commerceScroll, commerceList,
		// buttonCommerce and buttonMap. A missing id makes the matching findViewById return null,
		// and the next call on it throws.
		setContentView(R.layout.activity_commerce_abc);
		
		// content is an inherited field, not declared here. It is assigned before Setup and before
		// every lookup below, all of which search inside it.
		content = findViewById(R.id.contentCommerce);
		// Runs before the dialog is shown, so anything Setup does with the content view happens
		// before the loading message appears.
		Setup(content,"exhibitors");
		
		// Must stay before the dismiss at the end of this method, because this call is what
		// creates pDialog.
		onPreExecute();
		
		// Sends the fixed title string and the TextAnalyticsExhibitors resource once per onCreate.
		// Because onStop finishes the activity, each return to this screen recreates it and sends
		// the event again.
		SendAnalitics.sendAnalitycs(CommerceAbc.this, "Colombiamoda", getString(R.string.TextAnalyticsExhibitors));
		
		// The list is found in two steps: first the scroll view within content, then commerceList
		// within it. The cast on the next line assumes commerceList is a LinearLayout in the
		// layout file.
		View CommerceScroll = content.findViewById(R.id.commerceScroll);
		CommerceList = (LinearLayout) CommerceScroll.findViewById(R.id.commerceList);
		
		
		View buttonCommerce = content.findViewById( R.id.buttonCommerce);
		buttonCommerce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Targets this same activity class. With REORDER_TO_FRONT, an instance already in
				// the task is brought to the top instead of a second one being created.
				Intent in = new Intent(CommerceAbc.this, CommerceAbc.class);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(in);
			}
		});

		View buttonMap = content.findViewById(R.id.buttonMap);
		buttonMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Uses the same flag as the other header button, so a Maps instance already in the
				// task is moved to the top rather than duplicated.
				Intent in = new Intent(CommerceAbc.this, Maps.class);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(in);
			}
		});
		
		
		// Must be set before the inflater lookup below; reading a null context there would throw.
		context = this;
		// Clears any children the layout file places in commerceList, so the list holds exactly
		// the 26 rows added below, in alphabetical order.
		CommerceList.removeAllViews();
		
		// One inflater serves all 26 rows.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		/** A **/
		final View f1 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		// inflate with a non-null root and no attach flag attaches the row to that root and
		// returns the root. So f1 is the new RelativeLayout wrapping the row, and findViewById
		// searches its children.
		TextView tex1 = (TextView) f1.findViewById(R.id.commerceAbcTtitle);
		// The title shows the bare letter, and the same letter is the value sent on tap. In every
		// block below, a row's title and its letra value match.
		tex1.setText("A");
		TextView text1 = (TextView) f1.findViewById(R.id.commerceAbcText);
		// The body text comes from a separate string resource per letter, from commerceA through
		// commerceZ.
		text1.setText(getString(R.string.commerceA));
		
		// Each row has its own buttonCommerceAbcItem, found within that row only. Although the id
		// repeats 26 times, each listener attaches to a different view.
		View buttonCommerceAbc1 = f1.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f1) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				// The key "letra" is identical in all 26 listeners; only the value differs, here
				// "A".
				in.putExtra("letra", "A");
				startActivity(in);
				// Called immediately after startActivity, where it takes effect: Commerce enters
				// with fade_in and this screen leaves with fade_out instead of the default
				// animation.
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// A becomes child 0 of CommerceList. Each later block appends, so the Nth letter sits at
		// index N-1; for example, M is at index 12.
		CommerceList.addView(f1);
		/** B **/
		final View f2 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex2 = (TextView) f2.findViewById(R.id.commerceAbcTtitle);
		// This block repeats the A block, with only the letter and resource changed: B pairs with
		// commerceB.
		tex2.setText("B");
		TextView text2 = (TextView) f2.findViewById(R.id.commerceAbcText);
		text2.setText(getString(R.string.commerceB));
		
		View buttonCommerceAbc2 = f2.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f2) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				// Tapping this row starts Commerce with letra set to "B".
				in.putExtra("letra", "B");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// B lands at index 1, right after A.
		CommerceList.addView(f2);
		/** C **/
		final View f3 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex3 = (TextView) f3.findViewById(R.id.commerceAbcTtitle);
		tex3.setText("C");
		TextView text3 = (TextView) f3.findViewById(R.id.commerceAbcText);
		// The C row reads its text from commerceC.
		text3.setText(getString(R.string.commerceC));
		
		View buttonCommerceAbc3 = f3.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f3) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "C");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// C is at index 2.
		CommerceList.addView(f3);
		/** D **/
		final View f4 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex4 = (TextView) f4.findViewById(R.id.commerceAbcTtitle);
		tex4.setText("D");
		TextView text4 = (TextView) f4.findViewById(R.id.commerceAbcText);
		text4.setText(getString(R.string.commerceD));
		
		View buttonCommerceAbc4 = f4.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f4) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "D");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// D is at index 3.
		CommerceList.addView(f4);
		/** E **/
		final View f5 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex5 = (TextView) f5.findViewById(R.id.commerceAbcTtitle);
		tex5.setText("E");
		TextView text5 = (TextView) f5.findViewById(R.id.commerceAbcText);
		text5.setText(getString(R.string.commerceE));
		
		View buttonCommerceAbc5 = f5.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f5) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "E");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// E is at index 4.
		CommerceList.addView(f5);
		/** F **/
		final View f6 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex6 = (TextView) f6.findViewById(R.id.commerceAbcTtitle);
		tex6.setText("F");
		TextView text6 = (TextView) f6.findViewById(R.id.commerceAbcText);
		text6.setText(getString(R.string.commerceF));
		
		View buttonCommerceAbc6 = f6.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f6) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "F");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// F is at index 5.
		CommerceList.addView(f6);
		/** G **/
		final View f7 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex7 = (TextView) f7.findViewById(R.id.commerceAbcTtitle);
		tex7.setText("G");
		TextView text7 = (TextView) f7.findViewById(R.id.commerceAbcText);
		text7.setText(getString(R.string.commerceG));
		
		View buttonCommerceAbc7 = f7.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f6) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				// The G row sends "G", matching its title text.
				in.putExtra("letra", "G");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// G is at index 6.
		CommerceList.addView(f7);
		/** H **/
		final View f8 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex8 = (TextView) f8.findViewById(R.id.commerceAbcTtitle);
		tex8.setText("H");
		TextView text8 = (TextView) f8.findViewById(R.id.commerceAbcText);
		text8.setText(getString(R.string.commerceH));
		
		View buttonCommerceAbc8 = f8.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f8) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "H");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// H is at index 7.
		CommerceList.addView(f8);
		/** I **/
		final View f9 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex9 = (TextView) f9.findViewById(R.id.commerceAbcTtitle);
		tex9.setText("I");
		TextView text9 = (TextView) f9.findViewById(R.id.commerceAbcText);
		text9.setText(getString(R.string.commerceI));
		
		View buttonCommerceAbc9 = f9.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f9) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "I");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		CommerceList.addView(f9);
		/** J **/
		final View f10 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex10 = (TextView) f10.findViewById(R.id.commerceAbcTtitle);
		tex10.setText("J");
		TextView text10 = (TextView) f10.findViewById(R.id.commerceAbcText);
		text10.setText(getString(R.string.commerceJ));
		
		View buttonCommerceAbc10 = f10.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f10) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "J");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// J is at index 9.
		CommerceList.addView(f10);
		/** K **/
		final View f11 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex11 = (TextView) f11.findViewById(R.id.commerceAbcTtitle);
		tex11.setText("K");
		TextView text11 = (TextView) f11.findViewById(R.id.commerceAbcText);
		text11.setText(getString(R.string.commerceK));
		
		View buttonCommerceAbc11 = f11.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f11) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "K");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// K is at index 10.
		CommerceList.addView(f11);
		/** L **/
		final View f12 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex12 = (TextView) f12.findViewById(R.id.commerceAbcTtitle);
		tex12.setText("L");
		TextView text12 = (TextView) f12.findViewById(R.id.commerceAbcText);
		text12.setText(getString(R.string.commerceL));
		
		View buttonCommerceAbc12 = f12.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f12) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "L");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// L is at index 11.
		CommerceList.addView(f12);
		/** M **/
		final View f13 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex13 = (TextView) f13.findViewById(R.id.commerceAbcTtitle);
		tex13.setText("M");
		TextView text13 = (TextView) f13.findViewById(R.id.commerceAbcText);
		text13.setText(getString(R.string.commerceM));
		
		View buttonCommerceAbc13 = f13.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f13) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "M");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// M is at index 12, the midpoint of the 26 rows.
		CommerceList.addView(f13);
		/** N **/
		final View f14 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex14 = (TextView) f14.findViewById(R.id.commerceAbcTtitle);
		tex14.setText("N");
		TextView text14 = (TextView) f14.findViewById(R.id.commerceAbcText);
		text14.setText(getString(R.string.commerceN));
		
		View buttonCommerceAbc14 = f14.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f14) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "N");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// N is at index 13.
		CommerceList.addView(f14);
		/** O **/
		final View f16 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex16 = (TextView) f16.findViewById(R.id.commerceAbcTtitle);
		tex16.setText("O");
		TextView text16 = (TextView) f16.findViewById(R.id.commerceAbcText);
		// The O row takes its text from commerceO, like every other row whose resource name ends
		// in its letter.
		text16.setText(getString(R.string.commerceO));
		
		View buttonCommerceAbc16 = f16.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f16) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "O");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// O is at index 14, directly after N.
		CommerceList.addView(f16);
		/** P **/
		final View f17 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex17 = (TextView) f17.findViewById(R.id.commerceAbcTtitle);
		tex17.setText("P");
		TextView text17 = (TextView) f17.findViewById(R.id.commerceAbcText);
		text17.setText(getString(R.string.commerceP));
		
		View buttonCommerceAbc17 = f17.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f17) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "P");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// P is at index 15.
		CommerceList.addView(f17);
		/** Q **/
		final View f18 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex18 = (TextView) f18.findViewById(R.id.commerceAbcTtitle);
		tex18.setText("Q");
		TextView text18 = (TextView) f18.findViewById(R.id.commerceAbcText);
		text18.setText(getString(R.string.commerceQ));
		
		View buttonCommerceAbc18 = f18.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f18) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "Q");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// Q is at index 16.
		CommerceList.addView(f18);
		/** R **/
		final View f19 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex19 = (TextView) f19.findViewById(R.id.commerceAbcTtitle);
		tex19.setText("R");
		TextView text19 = (TextView) f19.findViewById(R.id.commerceAbcText);
		text19.setText(getString(R.string.commerceR));
		
		View buttonCommerceAbc19 = f19.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f19) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "R");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// R is at index 17.
		CommerceList.addView(f19);
		/** S **/
		final View f20 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex20 = (TextView) f20.findViewById(R.id.commerceAbcTtitle);
		tex20.setText("S");
		TextView text20 = (TextView) f20.findViewById(R.id.commerceAbcText);
		text20.setText(getString(R.string.commerceS));
		
		View buttonCommerceAbc20 = f20.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f20) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "S");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// S is at index 18.
		CommerceList.addView(f20);
		/** T **/
		final View f21 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex21 = (TextView) f21.findViewById(R.id.commerceAbcTtitle);
		tex21.setText("T");
		TextView text21 = (TextView) f21.findViewById(R.id.commerceAbcText);
		text21.setText(getString(R.string.commerceT));
		
		View buttonCommerceAbc21 = f21.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f21) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "T");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// T is at index 19.
		CommerceList.addView(f21);
		/** U **/
		final View f22 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex22 = (TextView) f22.findViewById(R.id.commerceAbcTtitle);
		tex22.setText("U");
		TextView text22 = (TextView) f22.findViewById(R.id.commerceAbcText);
		text22.setText(getString(R.string.commerceU));
		
		View buttonCommerceAbc22 = f22.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f22) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "U");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// U is at index 20.
		CommerceList.addView(f22);
		/** V **/
		final View f23 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex23 = (TextView) f23.findViewById(R.id.commerceAbcTtitle);
		tex23.setText("V");
		TextView text23 = (TextView) f23.findViewById(R.id.commerceAbcText);
		text23.setText(getString(R.string.commerceV));
		
		View buttonCommerceAbc23 = f23.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f23) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "V");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// V is at index 21.
		CommerceList.addView(f23);
		/** W **/
		final View f24 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex24 = (TextView) f24.findViewById(R.id.commerceAbcTtitle);
		tex24.setText("W");
		TextView text24 = (TextView) f24.findViewById(R.id.commerceAbcText);
		text24.setText(getString(R.string.commerceW));
		
		View buttonCommerceAbc24 = f24.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f24) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "W");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// W is at index 22.
		CommerceList.addView(f24);
		/** X **/
		final View f25 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex25 = (TextView) f25.findViewById(R.id.commerceAbcTtitle);
		tex25.setText("X");
		TextView text25 = (TextView) f25.findViewById(R.id.commerceAbcText);
		text25.setText(getString(R.string.commerceX));
		
		View buttonCommerceAbc25 = f25.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f25) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "X");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// X is at index 23.
		CommerceList.addView(f25);
		/** Y **/
		final View f26 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex26 = (TextView) f26.findViewById(R.id.commerceAbcTtitle);
		tex26.setText("Y");
		TextView text26 = (TextView) f26.findViewById(R.id.commerceAbcText);
		text26.setText(getString(R.string.commerceY));
		
		View buttonCommerceAbc26 = f26.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f26) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				in.putExtra("letra", "Y");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// Y is at index 24.
		CommerceList.addView(f26);
		/** Z **/
		final View f27 = inflater.inflate(R.layout.commerce_abc_iten, new RelativeLayout(context));
		
		TextView tex27 = (TextView) f27.findViewById(R.id.commerceAbcTtitle);
		tex27.setText("Z");
		TextView text27 = (TextView) f27.findViewById(R.id.commerceAbcText);
		text27.setText(getString(R.string.commerceZ));
		
		View buttonCommerceAbc27 = f27.findViewById(R.id.buttonCommerceAbcItem);
		buttonCommerceAbc27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View f27) {
				Intent in = new Intent(CommerceAbc.this, Commerce.class);
				// The last listener sends "Z"; like every row's listener, it fires only for taps
				// on that row's own button.
				in.putExtra("letra", "Z");
				startActivity(in);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// Z is the 26th and last row, at index 25, so CommerceList holds 26 children from here on.
		CommerceList.addView(f27);

		
		// Runs only after all 26 rows are added. Because the whole build is synchronous on the UI
		// thread, the dialog is dismissed within the same onCreate call that showed it.
		pDialog.dismiss();
	}
}
