package quanelio.wand.androidUtilPack.forAsynchronousHttp;

/**
 * A loader of JSON data over HTTP. The app only declares a field of this type (HomeActivity)
 * and loads its JSON through AsyncHttpClient, so it holds nothing.
 */
public class JsonLoader {
}
