/*
 * Static shortcuts that build an RxHttp request for a URL: get and the one-argument request use
 * GET, and post uses POST.
 */
package cjk.rxframework.dao;

public class RxDao {

    public static RxHttp get(String url) {
        return request(url);
    }

    public static RxHttp post(String url) {
        return request(RxHttp.RxHttpMethod.POST, url);
    }

    public static RxHttp request(String url) {
        return request(RxHttp.RxHttpMethod.GET, url);
    }

    public static RxHttp request(RxHttp.RxHttpMethod method, String url) {
        return new RxHttp(method, url);
    }

}
