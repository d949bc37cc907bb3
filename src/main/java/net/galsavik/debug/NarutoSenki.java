/*
 * Hosts the Cocos2d-x game activity: it loads the native cocos2dcpp library, builds the GL view,
 * and layers an ad SDK, a floating web page and a quit dialog over the game. Static entry points
 * such as showSpotAd, showBanner and showTipsInUiThread post work to a Handler made in onCreate,
 * so any thread can call them once onCreate has run. Spot ad and banner callbacks share the static
 * check counter to decide when to call the native onBannerInit. The web page and the banner are
 * added straight to the WindowManager as overlay windows, and onDestroy removes both.
 */
package net.galsavik.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wechat.tools.AdManager;
import com.wechat.tools.br.AdSize;
import com.wechat.tools.br.AdView;
import com.wechat.tools.br.AdViewListener;
import com.wechat.tools.st.SpotDialogListener;
import com.wechat.tools.st.SpotManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class NarutoSenki extends Cocos2dxActivity {

	static {
		// Runs once at class load, before any instance exists, so the native onBannerInit method
		// can be bound; if the library is missing, class loading fails.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Message codes for the two handlers; SHOW_DIALOG is handled only by mHandler, so the three
	 * values must stay distinct.
	 */
	public static final int SHOW_SPOT_AD = 2;
	public static final int SHOW_BANNER = 3;
	public static final int SHOW_DIALOG = 1;
	private LinearLayout mBannerLayout;
	private AdView mBannerView;
	private static Handler handler;

	static NarutoSenki instance = null;
	/**
	 * Static, so it outlives a single activity: it stays 0 until the first banner ad arrives and
	 * then becomes 1, and while it is 0 a shown spot ad also triggers onBannerInit(1).
	 */
	public static int check = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mHandler is a field initializer, so it already exists when it is passed here.
		DialogUtils.init(mHandler);

		// The static handler stays null until initHandler returns, and getInstance returns null
		// until initWebView runs, so static callers must wait for onCreate to finish.
		setupAds();
		initHandler();
		initWebView();
	}

	private void initWebView() {
		instance = this;
	}

	FrameLayout m_webLayout = null;
	WebView m_webView;
	Button m_backButton;

	public static NarutoSenki getInstance() {
		return instance;
	}

	public void openWebview() {
		// Skips posting when the overlay exists; the check is repeated inside run because several
		// posts can queue before the first one builds the layout.
		if (m_webLayout == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_webLayout != null)
						return;
					m_webView = new WebView(instance);
					m_webView.getSettings().setJavaScriptEnabled(true);
					m_webView.loadUrl("http://www.game-site.example/");
					m_webView.requestFocus();
					m_webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// Every link is handled here and true is returned, so the WebView
							// never navigates by itself: URLs without tel: reload in this view,
							// and tel: links are dropped.
							if (url.indexOf("tel:") < 0) {
								view.loadUrl(url);
							}
							return true;
						}
					});
					m_webLayout = new FrameLayout(NarutoSenki.this);
					m_backButton = new Button(instance);
					m_backButton.setBackgroundResource(R.drawable.btn);
					LinearLayout.LayoutParams lypt = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lypt.gravity = Gravity.RIGHT;
					m_backButton.setLayoutParams(lypt);
					m_backButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							removeWebView();
						}
					});
					m_webLayout.addView(m_webView);
					m_webLayout.addView(m_backButton);

					WindowManager mWindowManager = (WindowManager) NarutoSenki
							.getContext().getSystemService(Context.WINDOW_SERVICE);
					WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

					// Touches outside the overlay reach the game behind it and the overlay takes
					// no key focus, so the game keeps receiving input.
					mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
					mWmParams.alpha = 1;
					mWmParams.format = PixelFormat.RGBA_8888;
					mWmParams.gravity = Gravity.CENTER;
					// The overlay is its own window, not part of the activity layout, so it must
					// be taken down through removeView in removeWebView.
					mWindowManager.addView(m_webLayout, mWmParams);

				}
			});
		}
	}

	/**
	 * Not posted to the UI thread; its callers here are the back button's click listener and
	 * onDestroy. Setting m_webLayout to null at the end lets openWebview build a fresh overlay
	 * next time.
	 */
	public void removeWebView() {
		if (m_webLayout != null) {

			WindowManager mWindowManager = (WindowManager) NarutoSenki
					.getContext().getSystemService(Context.WINDOW_SERVICE);

			mWindowManager.removeView(m_webLayout);
			m_webLayout.removeView(m_webView);
			
			// The WebView is detached before it is destroyed; openWebview creates a new one on
			// every open.
			m_webView.destroy();

			m_webLayout.removeView(m_backButton);
			m_backButton.destroyDrawingCache();
			m_webLayout = null;
		}
	}

	@Override
	protected void onDestroy() {
		removeWebView();
		if (mBannerLayout != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.removeView(mBannerLayout);
		}
		super.onDestroy();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	// 初始化广告SDK并预加载插屏广告
	private void setupAds() {

		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		AdManager.getInstance(this).setUserDataCollect(true);

		// Preloads spot ads so that a later SHOW_SPOT_AD message has one ready to show.
		SpotManager.getInstance(this).loadSpotAds();
		SpotManager.getInstance(this).setSpotOrientation(1);
		SpotManager.getInstance(this).setAnimationType(
				SpotManager.ANIM_ADVANCE);
	}

	public static String getMac() {
		// Returns the Settings.Secure ANDROID_ID string, read through the static game context.
		return Settings.Secure.getString(getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getMacAdress() {
		String macSerial = "";
		String str = "";
		Process pp = null;
		try {
			pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// str starts as an empty string so the loop runs at least once; it stops at the first
			// non-null line, stored trimmed, or at end of output, which leaves macSerial empty.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Runs on both success and IOException, so the cat process is always destroyed; on
			// failure the empty default is returned.
			if (pp != null)
				pp.destroy();
		}
		return macSerial;
	}

	/**
	 * Returns one package name per installed package, in the order the package manager lists them;
	 * flag 0 requests no extra package details.
	 */
	public String[] getPackages() {
		List<PackageInfo> mPackageInfo = super.getPackageManager()
				.getInstalledPackages(0);
		String[] appList = new String[mPackageInfo.size()];
		if (mPackageInfo != null) {
			for (int i = 0; i < mPackageInfo.size(); i++) {
				appList[i] = mPackageInfo.get(i).packageName;
			}
			return appList;
		} else
			return appList;
	}

	// 自建一个全局的handler来调用显示广告
	private void initHandler() {
		// Created on the thread running onCreate, so handleMessage and posted runnables run on
		// that thread's looper, the UI thread of the activity.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_SPOT_AD: {
					SpotManager.getInstance(NarutoSenki.this).showSpotAds(
							NarutoSenki.this, new SpotDialogListener() {
								@Override
								public void onShowSuccess() {
									// Only before the first banner has arrived does a shown spot
									// ad call the native onBannerInit with 1.
									if (check == 0) {
										onBannerInit(1);
									}	

								}

								@Override
								public void onShowFailed() {

								}

								@Override
								public void onSpotClick() {

								}

								@Override
								public void onSpotClosed() {
									showTipsInUiThread("火影战记因您的支持与迁就而得以延续", Toast.LENGTH_SHORT);
								}
							});
					break;
				}
				case SHOW_BANNER: {
					// The banner is built and attached once; later SHOW_BANNER messages do nothing
					// while mBannerView exists.
					if (mBannerView == null) {
						mBannerView = new AdView(NarutoSenki.this,
								AdSize.SIZE_320x50);
						mBannerView.setAdListener(new AdViewListener() {

							@Override
							public void onSwitchedAd(AdView adView) {

							}

							@Override
							public void onReceivedAd(AdView adView) {
								// The first received ad raises check to 1, so the toast and
								// onBannerInit(1) happen once per process, and later spot ads no
								// longer call onBannerInit.
								if (check == 0) {
									showTipsInUiThread("广告加载成功,您将获得更佳的体验",
											Toast.LENGTH_SHORT);
									check++;
									onBannerInit(1);
								}

							}

							@Override
							public void onFailedToReceivedAd(AdView adView) {

							}
						});

						if (mBannerLayout == null) {
							mBannerLayout = new LinearLayout(
									NarutoSenki.this);
							mBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							mBannerLayout.addView(mBannerView);
						}

						WindowManager mWindowManager = (WindowManager) NarutoSenki
								.getContext().getSystemService(
										Context.WINDOW_SERVICE);
						WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

						mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
						mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
						mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
						mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
						mWmParams.alpha = 1;
						mWmParams.format = PixelFormat.RGBA_8888;
						// Centred horizontally at the top of the screen, with the same
						// pass-through touch and no-focus flags as the web overlay.
						mWmParams.gravity = Gravity.CENTER | Gravity.TOP;
						mWindowManager.addView(mBannerLayout, mWmParams);

					}
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Synchronized on the class so concurrent static callers each obtain and send their own
	 * message; throws if handler has not yet been set by initHandler.
	 */
	private static synchronized void sendMsgToHandler(int type) {
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.sendToTarget();
	}

	/**
	 * Posts rather than showing directly so the toast is made on the handler's thread, which lets
	 * any thread call this after onCreate.
	 */
	public static void showTipsInUiThread(final String text, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NarutoSenki.getContext(), text, duration).show();
			}
		});
	}

	public static void showSpotAd() {
		sendMsgToHandler(SHOW_SPOT_AD);
	}

	public static void showBanner() {
		sendMsgToHandler(SHOW_BANNER);
	}

	/**
	 * Implemented in the native library loaded by the static block; the Java code here only ever
	 * passes 1.
	 */
	private native void onBannerInit(int type);

	/**
	 * Only SHOW_DIALOG is handled, and its msg.obj must be a DialogMessage or the cast fails;
	 * other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				DialogMessage dm = (DialogMessage) msg.obj;
				new AlertDialog.Builder(NarutoSenki.this)
						.setTitle(dm.title)
						.setMessage(dm.msg)
						.setNegativeButton("cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 关闭dialog
										dialog.dismiss();

									}
								})
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Ok ends the whole process at once without finishing the
										// activity, so the overlay cleanup in onDestroy does not
										// run.
										android.os.Process
												.killProcess(android.os.Process
														.myPid());

									}
								}).create()// 创建
						.show();// 显示
				break;
			default:
				break;
			}
		}
	};

}
