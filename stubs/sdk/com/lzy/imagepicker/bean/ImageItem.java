// Stand-in for the lzy image picker's ImageItem (com.lzy.imagepicker.bean), not served here.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: the path of its file.
 */
public class ImageItem implements Serializable {
    public String path;
}
