/*
 * Gives every screen the shared upper bar, the sliding left menu and a Facebook or Twitter share
 * dialog. A subclass calls setContentView and then Setup. Setup picks the share text from the
 * section name, loads the animations, finds the menu views and attaches their click handlers.
 * ShowMenu, HideMenu and HideMenuFast animate the menu, the upper bar and the content together,
 * swap which buttons are visible and record the state in menuOpened. onResume reads menuOpened and
 * always leaves the menu hidden.
 */
package com.velrivik.colombiamoda;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

/**
 * Base of the screens: the upper bar, the side menu that joins them and the share dialog.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Stays "" until Setup assigns it. Only the Twitter share text uses it.
	 */
	String TextShare = "";

	/**
	 * A new dialog is built on each tap of the share area. Each choice asks the package manager
	 * for activities that accept a plain-text ACTION_SEND. It then starts one of them directly,
	 * with no system chooser.
	 */
	private Dialog crearDialogoSeleccion() {
		// array de opciones a seleccionar en la alerta.

		final String[] items = {"Facebook", "Twitter",};

		// Alerta de control.

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.ShareIn));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int item) {

				// Choices are matched by the labels in items, so renaming an entry means changing
				// these comparisons too.
				if (items[item] == "Facebook") {
					if (ChekFacebook()) {
						final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						// The Facebook share carries only the link. The Twitter share below
						// prefixes it with TextShare.
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://short.example/app");
						// content comes from Setup, so the dialog works only after Setup has run.
						final PackageManager pm = content.getContext().getPackageManager();
						// With flags 0 no filtering is applied. An empty list skips the loop, so
						// launched stays "N" and the toast is shown.
						final List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
						String launched = "N";
						for (final ResolveInfo app : activityList) {
							// The first installed activity whose class name contains this text is
							// launched directly. If none matches, launched stays "N" and the toast
							// below is shown.
							if ((app.activityInfo.name).contains("com.facebook.composer.shareintent")) {
								launched = "S";
								final ActivityInfo activity = app.activityInfo;
								final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
								sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								// The share activity is launched in its own task.
								sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								sharingIntent.setComponent(name);
								content.getContext().startActivity(sharingIntent);
								break;
							}
						}
						if (launched == "N") {
							Toast.makeText(content.getContext(), getString(R.string.msgSinFace), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(content.getContext(), getString(R.string.msgSinFace), Toast.LENGTH_LONG).show();
					}
				} else if (items[item] == "Twitter") {
					if (ChekTwitter()) {

						final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						// If TextShare is "Hi", the extra is "Hi", a blank line, and then the
						// link.
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, TextShare + "\n\n" + "https://short.example/app");

						final PackageManager pm = content.getContext().getPackageManager();
						final List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
						String launched = "N";
						for (final ResolveInfo app : activityList) {
							// This matches the Twitter composer class the same way the Facebook
							// branch matches its class.
							if ((app.activityInfo.name).contains("com.twitter.applib.composer.TextFirstComposerActivity")) {
								launched = "S";
								final ActivityInfo activity = app.activityInfo;
								final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
								sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								sharingIntent.setComponent(name);
								content.getContext().startActivity(sharingIntent);
								break;
							}
						}
						if (launched == "N") {
							Toast.makeText(content.getContext(), getString(R.string.msgSinTwit), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(content.getContext(), getString(R.string.msgSinTwit), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// The dialog is not shown here. The share button's listener calls show on the result.
		return builder.create();
	}

	/**
	 * This always returns true, so the else branch in the Facebook share path is not reached.
	 */
	public boolean ChekFacebook() {
		return true;
	}

	/**
	 * This always returns true, so the else branch in the Twitter share path is not reached.
	 */
	public boolean ChekTwitter() {
		return true;
	}

	/**
	 * Every animation is loaded in Setup and is null before it. Each menu action pairs one
	 * left-menu animation with one upper-bar animation and one content animation.
	 */
	protected Animation animHideMenu;
	protected Animation animShowContent;
	protected Animation animShowContentFast;
	protected Animation animShowMenu;
	protected Animation animShowUpperMenu;
	protected Animation animHideUpperMenu;
	protected Animation animHideContent;
	protected Animation animShowUpperMenuFast;
	protected Animation animHideMenuFast;
	/**
	 * This flag is static, so it is shared by every BaseActivity instance and outlives the activity
	 * for the life of the process.
	 */
	static boolean menuOpened = false;
	/**
	 * This is the screen's own content root passed to Setup. It is animated together with the
	 * menu, and the share dialog takes its context from it.
	 */
	View content;

	@Override
	public void onResume() {
		super.onResume();
		// The fade transition is applied on every resume, including a return from another screen.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// On every resume the menu ends up hidden. The slow animation runs only if the menu was
		// left open.
		if (menuOpened) {
			HideMenu();
		} else {
			HideMenuFast();
		}
	}

	/**
	 * All of these are assigned in Setup. The menu methods use them without checking for null.
	 */
	protected View leftMenu;
	protected View buttonShare;
	protected RelativeLayout upperMenu;
	protected View buttonMenuHide;
	protected View buttonMenuHideBar;
	protected View buttonMenuShow;

	/**
	 * This must run after setContentView, because it looks up the menu views. HideMenu,
	 * HideMenuFast and ShowMenu use the fields assigned here, so it has to run before onResume.
	 * Unknown section names fall back to the home share text.
	 */
	protected void Setup(final View content, final String seccion) {
		// seccion must not be null, because equals is called on it.
		if (seccion.equals("home")){
			TextShare = getString(R.string.TextShareHome);
		}else if (seccion.equals("exhibitors")){
			TextShare = getString(R.string.TextShareExhibitors);
		}else if (seccion.equals("news")){
			TextShare = getString(R.string.TextShareNews);
		}else if (seccion.equals("schedule")){
			TextShare = getString(R.string.TextSharePasarelas);
		}else if (seccion.equals("knowledge")){
			TextShare = getString(R.string.TextShareKnowledge);
		}else if (seccion.equals("streaming")){
			TextShare = getString(R.string.TextShareStreaming);
		}else if (seccion.equals("map")){
			TextShare = getString(R.string.TextShareGet);
		}else{
			TextShare = getString(R.string.TextShareHome);
		}


		// This must be assigned before onResume calls HideMenu or HideMenuFast, which animate
		// content.
		this.content = content;
		animShowMenu = AnimationUtils.loadAnimation(this, R.anim.show_menu);
		animShowMenu.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(final Animation animation) {

			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationStart(final Animation animation) {
				// The menu is made visible when the show animation starts. The hide animations
				// make it invisible only when they end, so it stays on screen while sliding out.
				leftMenu.setVisibility(View.VISIBLE);

			}
		});


		// Both hide listeners make leftMenu invisible only at the end of the animation.
		// HideMenuFast ends that way too, so the menu is hidden after a resume.
		animHideMenuFast = AnimationUtils.loadAnimation(this, R.anim.hide_menu_fast);
		animHideMenuFast.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				leftMenu.setVisibility(View.INVISIBLE);

			}
		});

		animHideMenu = AnimationUtils.loadAnimation(this, R.anim.hide_menu);
		animHideMenu.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				leftMenu.setVisibility(View.INVISIBLE);

			}
		});

		// These six animations have no listeners. The upper bar and the content keep their
		// visibility and are only moved.
		animShowUpperMenuFast = AnimationUtils.loadAnimation(this, R.anim.show_upper_fast);
		animShowUpperMenu = AnimationUtils.loadAnimation(this, R.anim.show_upper);
		animHideUpperMenu = AnimationUtils.loadAnimation(this, R.anim.hide_upper);
		animShowContentFast = AnimationUtils.loadAnimation(this, R.anim.show_content_fast);
		animShowContent = AnimationUtils.loadAnimation(this, R.anim.show_content);
		animHideContent = AnimationUtils.loadAnimation(this, R.anim.hide_content);

		// Every subclass layout must contain this container, with the left menu and the upper
		// layout inside it. Otherwise the lookups below return null.
		final View v = findViewById(R.id.upperMenu);
		leftMenu = v.findViewById(R.id.leftMenu);
		final View leftMenuList = leftMenu.findViewById(R.id.leftMenuList);


		upperMenu = (RelativeLayout) v.findViewById(R.id.upperLayout);
		final View ubm = upperMenu.findViewById(R.id.buttonMenu);
		final View ubs = upperMenu.findViewById(R.id.buttonShare);

		// The share area and the menu hide area both sit inside the share button group ubs.
		// ShowMenu and HideMenu swap their visibility.
		buttonShare = ubs.findViewById(R.id.buttonShareArea);
		buttonShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				crearDialogoSeleccion().show();
			}
		});
		buttonMenuHide = ubs.findViewById(R.id.buttonMenuAreaHide);
		// The hide controls start invisible and are shown only by ShowMenu.
		buttonMenuHide.setVisibility(View.INVISIBLE);
		buttonMenuHide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				HideMenu();

			}
		});


		// This second hide control is looked up in the outer container, not in the upper bar.
		buttonMenuHideBar = v.findViewById(R.id.buttonHideMenu);
		buttonMenuHideBar.setVisibility(View.INVISIBLE);
		buttonMenuHideBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				HideMenu();
			}
		});

		buttonMenuShow = ubm.findViewById(R.id.buttonMenuAreaShow);
		buttonMenuShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ShowMenu();

			}
		});


		// buttonAction is reused for every entry. Entries in buttonsInformation are found in two
		// steps: first the entry, then its click area. The listener goes on the click area.
		View buttonAction;
		final View buttons = leftMenuList.findViewById(R.id.buttonsInformation);
		buttonAction = buttons.findViewById(R.id.buttonHome);
		buttonAction = buttonAction.findViewById(R.id.buttonHomeClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// No intent flags are set, so each tap starts a new instance of the target on top
				// of the current screen.
				final Intent in = new Intent(BaseActivity.this, Home.class);
				startActivity(in);
			}
		});

		buttonAction = buttons.findViewById(R.id.buttonMues);
		buttonAction = buttonAction.findViewById(R.id.buttonMuesClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, CommerceAbc.class);
				startActivity(in);
			}
		});

		buttonAction = buttons.findViewById(R.id.buttonPass);
		buttonAction = buttonAction.findViewById(R.id.buttonPassClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, Pasarelas.class);
				startActivity(in);
			}
		});

		buttonAction = buttons.findViewById(R.id.buttonPab);
		buttonAction = buttonAction.findViewById(R.id.buttonPabClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, PabellonCon.class);
				startActivity(in);
			}
		});

		buttonAction = buttons.findViewById(R.id.buttonNews);
		buttonAction = buttonAction.findViewById(R.id.buttonNewsClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, News.class);
				startActivity(in);
			}
		});

		buttonAction = buttons.findViewById(R.id.buttonGallery);
		buttonAction = buttonAction.findViewById(R.id.buttonGalleryClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, GalleryMain.class);
				startActivity(in);
			}
		});

		buttonAction = buttons.findViewById(R.id.buttonGet);
		buttonAction = buttonAction.findViewById(R.id.buttonGetClickArea);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// This starts a fresh ComoLlegar; the current one is finished when it stops.
				final Intent in = new Intent(BaseActivity.this, ComoLlegar.class);
				startActivity(in);
			}
		});


		// Live, Facebook, Twitter and Contact are found directly under leftMenuList, not in
		// buttonsInformation. The whole found view takes the click.
		buttonAction = leftMenuList.findViewById(R.id.buttonLive);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, Streaming.class);
				startActivity(in);
			}
		});


		buttonAction = leftMenuList.findViewById(R.id.buttonFacebook);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// ACTION_VIEW with a web address lets the system open the page in whatever app
				// handles it.
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.facebook.com/examplefair"));
				startActivity(intent);
			}
		});

		buttonAction = leftMenuList.findViewById(R.id.buttonTwitter);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://twitter.com/examplefair"));
				startActivity(intent);
			}
		});


		buttonAction = leftMenuList.findViewById(R.id.buttonContact);
		buttonAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Intent in = new Intent(BaseActivity.this, Contact.class);
				startActivity(in);
			}
		});

	}

	/**
	 * This is the quick form of HideMenu. onResume uses it when the menu was not open, so the bar
	 * and the content reach their resting place without a visible slide.
	 */
	void HideMenuFast() {
		leftMenu.startAnimation(animHideMenuFast);
		upperMenu.startAnimation(animShowUpperMenuFast);
		content.startAnimation(animShowContentFast);
		// The flag changes at once, not when the animation ends. A resume during the animation
		// therefore sees the new state.
		menuOpened = false;
		// These four visibility changes mirror those in ShowMenu. Only the share and show buttons
		// respond while the menu is closed.
		buttonShare.setVisibility(View.VISIBLE);
		buttonMenuShow.setVisibility(View.VISIBLE);
		buttonMenuHide.setVisibility(View.INVISIBLE);
		buttonMenuHideBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * This slides the menu out and brings the upper bar and the content back. Both hide buttons
	 * and onResume call it.
	 */
	void HideMenu() {
		leftMenu.startAnimation(animHideMenu);
		upperMenu.startAnimation(animShowUpperMenu);
		content.startAnimation(animShowContent);
		menuOpened = false;
		buttonShare.setVisibility(View.VISIBLE);
		buttonMenuShow.setVisibility(View.VISIBLE);
		buttonMenuHide.setVisibility(View.INVISIBLE);
		buttonMenuHideBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * This slides the menu in while the upper bar and the content move away. While the menu is
	 * open, only the two hide controls are visible.
	 */
	void ShowMenu() {
		leftMenu.startAnimation(animShowMenu);
		upperMenu.startAnimation(animHideUpperMenu);
		content.startAnimation(animHideContent);
		menuOpened = true;
		buttonShare.setVisibility(View.INVISIBLE);
		buttonMenuShow.setVisibility(View.INVISIBLE);
		buttonMenuHide.setVisibility(View.VISIBLE);
		buttonMenuHideBar.setVisibility(View.VISIBLE);

		final String url = "http://cdn.example/uploads/sponsor/sponsor.png";

		// The image view sits inside the left menu. The download fills it in when it finishes; a
		// failed download leaves it unchanged.
		final ImageView imgLogo = (ImageView) leftMenu.findViewById(R.id.ImageSponsors);
		// The sponsor image is downloaded again each time the menu is opened.
		new DownloadToImageView(imgLogo).execute(url);

	}

	/**
	 * This is an empty hook on the activity itself, not on an AsyncTask. A subclass can override
	 * it and call it itself, as GalleryMain does from onCreate to show its progress dialog.
	 */
	public void onPreExecute() {

	}

	/**
	 * This only calls the superclass. All setup happens in Setup and onResume.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
}
