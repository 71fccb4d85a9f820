/*
 * Hosts a WebView under a toolbar and a Compose-drawn progress strip, driven by a presenter
 * through the WebView interface it implements (configureWebView, loadUrl, loadData, showError,
 * openDialer). configureWebView has to run before any load so that JavaScript, DOM storage,
 * geolocation, the chrome client and the download listener are in place. A geolocation prompt is
 * answered at once when location permission is already held; otherwise its callback and origin are
 * kept until onRequestPermissionsResult answers them. PDF downloads go to the injected
 * PdfFileOpener, and its completion callback steps the WebView back. The WebView is cleared and
 * destroyed in onDestroy, before super.onDestroy runs.
 */
package com.vallenix.shell.ui.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.vallenix.shell.production.R
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import unnamed.BaseActivity
import unnamed.BaseWebViewPresenter
import unnamed.DateUtils
import unnamed.Logger
import unnamed.PdfFileOpener
import unnamed.ToolbarBinding
import unnamed.WebView
import unnamed.WebViewBinding
import unnamed.progressBrush

abstract class BaseWebViewActivity : BaseActivity(), WebView {

	@Inject
	internal lateinit var fileSaveManager: PdfFileOpener

	/**
	 * Set in inflateContentView; the view getters below read through it, so touching them before
	 * inflation throws.
	 */
	protected lateinit var binding: WebViewBinding

	protected lateinit var toolbarBinding: ToolbarBinding

	protected val blueHeaderBar: View get() = binding.blueHeaderBar

	private val webView: android.webkit.WebView get() = binding.webView

	private val progressBar: ComposeView get() = binding.webViewProgressBar

	/**
	 * Set together with origin only when a prompt needs a runtime permission request, and read
	 * back in onRequestPermissionsResult.
	 */
	private var geolocationCallback: GeolocationPermissions.Callback? = null

	private lateinit var origin: String

	override val enterAnimation: Int = R.anim.slide_in_bottom

	override val exitAnimation: Int = R.anim.slide_out_bottom

	override val contentView: View get() = binding.container

	/**
	 * Same extra key that the launchers in this package write the page title under.
	 */
	override val toolbarTitle: String? get() = intent.getStringExtra("shl_webview_toolbar_key")

	override fun getCloseIcon(): Int = R.drawable.ic_close

	override fun getToolbar(): Toolbar = toolbarBinding.shellToolbar

	override fun setupViews(savedInstanceState: Bundle?) {
		super.setupViews(savedInstanceState)

		window.statusBarColor = getColor(R.color.TopBarStartColor)
        blueHeaderBar.isVisible = intent.getBooleanExtra("shl_webview_is_display_blue_header_bar_key", false)

		// Recomposes on the presenter's loading flow and draws the 6dp gradient bar only while it
		// is true, so the strip is empty otherwise; the cast requires the presenter to be a
		// BaseWebViewPresenter.
		progressBar.setContent {
			if ((presenter as BaseWebViewPresenter).loading.collectAsState().value) {
				val gradientBrush = progressBrush(
					colors = listOf(
						colorResource(R.color.SHLColorPrimaryMedium).copy(alpha = .9f),
						colorResource(R.color.SHLColorPrimaryMedium).copy(alpha = .4f),
					)
				)
				Box(modifier = Modifier
					.height(6.dp)
					.fillMaxWidth()
					.background(gradientBrush))
			}
		}
	}

	override fun inflateContentView(): View {
		// The toolbar binding is bound to the toolbar root inside the layout just inflated, so
		// both bindings are ready together.
		binding = WebViewBinding.inflate(layoutInflater).also { webViewBinding ->
			this.toolbarBinding = ToolbarBinding.bind(webViewBinding.toolbar.root)
		}
		return binding.root
	}

	override fun showError() {
		// -2: snackbar stays until dismissed
		showSnackbar(R.string.something_went_wrong_message, createRetryListener(), R.string.retry, -2)
	}

	override fun openDialer(uri: Uri){
		val dialIntent = Intent(Intent.ACTION_DIAL)
		dialIntent.data = uri
		startActivity(dialIntent)
	}

	override fun configureWebView(webViewClient: WebViewClient) {
		webView.run {
			with(settings) {
				setAllowFileAccess(false)
				setAllowContentAccess(false)
				domStorageEnabled = true
				javaScriptEnabled = true
				loadsImagesAutomatically = true
				setGeolocationEnabled(true)
			}
			this.webViewClient = webViewClient
			webChromeClient = createWebChromeClient()
			setDownloadListener(createDownloadListener())
		}
	}

	override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
		Logger.instance.logInfo("Loading webview url=$url")
		// Null headers become an empty map, because WebView.loadUrl takes a non-null header map
		// here.
		webView.loadUrl(url, additionalHttpHeaders ?: hashMapOf())
	}

	override fun loadData(data: String, mimeType: String?) {
		webView.loadDataWithBaseURL(mimeType, data, "text/html", StandardCharsets.UTF_8.toString(),null)
	}

	fun createWebChromeClient(): WebChromeClient = object : WebChromeClient() {
		override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
			if (hasLocationPermission()) {
				// Passing retain=false means WebView does not remember the grant, so each later
				// prompt comes back here.
				callback.invoke(origin, true, false)
			} else {
				geolocationCallback = callback
				this@BaseWebViewActivity.origin = origin
				requestLocationPermission()
			}
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_call_aaa, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The call item is forwarded to the presenter, and super still runs, so its return value
		// is what the menu gets.
		if (item.itemId == R.id.call_aaa) {
			(presenter as BaseWebViewPresenter).onClickToCall()
		}
		return super.onOptionsItemSelected(item)
	}

	private fun requestLocationPermission() {
		ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE)
	}

	private fun hasLocationPermission(): Boolean {
		val fineLocationGranted = ContextCompat.checkSelfPermission(
			applicationContext, Manifest.permission.ACCESS_FINE_LOCATION
		) == PackageManager.PERMISSION_GRANTED
		val coarseLocationGranted = ContextCompat.checkSelfPermission(
			applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION
		) == PackageManager.PERMISSION_GRANTED
		// Either permission is enough; coarse alone counts as having location.
		return fineLocationGranted || coarseLocationGranted
	}

	override fun onDestroy() {
		destroyWebView()
		super.onDestroy()
	}

	/**
	 * Clears the cache including disk files, then history and child views, and only then destroys
	 * the WebView.
	 */
	private fun destroyWebView() = with(webView) {
		clearCache(true)
		clearHistory()
		removeAllViews()
		destroy()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
			// Any granted entry counts, so coarse alone grants; an empty result array, as when the
			// request is cancelled, gives false.
			val granted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
			geolocationCallback?.invoke(origin, granted, false)
		}
	}

	private fun createDownloadListener(): DownloadListener =
		DownloadListener { url, _, _, mimeType, _ ->
			if (mimeType != "application/pdf") return@DownloadListener
			val uri = Uri.parse(url)
			// The file name is documentId, then docId, then the current time in millis; for
			// example ".../file?docId=77" gives "77.pdf", while an opaque URI such as a data: URI
			// always falls back to the time.
			val bId = if (uri.isHierarchical) {
				uri.getQueryParameter("documentId") ?: uri.getQueryParameter(
					"docId"
				) ?: DateUtils.currentTimeMillis().toString()
			} else {
				DateUtils.currentTimeMillis().toString()
			}
			fileSaveManager.saveAndOpen(
				url,
				this@BaseWebViewActivity,
				"$bId.pdf",
				"shared_pdf",
				"application/pdf",
			) {
				// Runs after the save and open completes, stepping the WebView back one history
				// entry.
				webView.goBack()
			}
		}

	private fun createRetryListener(): View.OnClickListener =
		View.OnClickListener { reloadWebView() }

	private fun reloadWebView() {
		webView.reload()
		// The loading flag is raised by hand so that the progress strip shows during the retry.
		showLoading(true)
	}

	companion object {
		/**
		 * Ties the request in requestLocationPermission to the check in
		 * onRequestPermissionsResult.
		 */
		private const val LOCATION_PERMISSION_REQUEST_CODE = 1021

		private val LOCATION_PERMISSIONS = arrayOf(
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
		)
	}
}
