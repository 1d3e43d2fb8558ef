/*
 * Rewrites app URLs whose path starts with /page/ into the local HTML resource URL, passing the
 * path as an action parameter. It also tests URLs against a list of fragments that require login.
 * filterUrl leaves its output in the static result field, which filter then returns, so the two
 * calls must stay paired.
 */
package com.elvotix.onestrokecharge.utils;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlRedirectFilter {

    /**
     * Holds the output of the most recent filterUrl call; filter reads it right after.
     */
    private static String result = "";

    private static boolean filterUrl(String url) {
        boolean success = false;
        URI uri;

        String flag = "/page/";

        try {
            uri = new URI(url);

            String parms = uri.getQuery();
            if (parms == null) parms = "";
            else parms = "&" + parms;

            String path = uri.getPath();

            if (path.startsWith(flag)) {
                path = path.substring(flag.length());
                if (path.endsWith("/")) path = path.substring(0, path.length() - 1);

                path = path.replaceAll("/", "_");

                result = IntentManager.getHtmlResUrlByType() + "?action=" + path + parms;
            } else result = url;

            success = true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return success;
    }

    public static String filter(String url) {
        if (filterUrl(url))
            return result;
        else
            return url;
    }

    private static String[] needLoginUrls = new String[]{
    };

    public static Boolean checkIfNeedLogin(String url) {
        for (String u : needLoginUrls) {
            // indexOf > 0 ignores a match at the very start of the URL; with the array empty,
            // every URL returns false.
            if (url.indexOf(u) > 0)
                return true;
        }

        return false;

    }
}
