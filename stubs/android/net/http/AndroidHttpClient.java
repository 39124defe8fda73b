// Stand-in for the platform class android.net.http.AndroidHttpClient (missing from Robolectric's
// android-all jar), written for this app's calls. It hands on to Apache HttpClient 4.5 and, like
// the platform class, follows no redirect, so a 302's Location header stays readable. A request
// sent with a target host goes to that host and port, even when its own URL is absolute. Shared
// by several threads, so it pools connections.
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
	private static final int TIMEOUT_MS = 60 * 1000;

	private final DefaultHttpClient delegate;

	private AndroidHttpClient(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, false);
		if (userAgent != null) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager(
				SchemeRegistryFactory.createDefault());
		manager.setDefaultMaxPerRoute(20);
		manager.setMaxTotal(50);
		delegate = new DefaultHttpClient(manager, params);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return delegate.getParams();
	}

	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
		return delegate.execute(target, request);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
