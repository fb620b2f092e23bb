/*
 * Holds HTML text: one fixed sample page and two templates filled in with String.format.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.constant;

/**
 * 例子，仅供参考
 */

public class HtmlSample {
    public static final String FORMAT1 =
            "<html><head><title>头标题：TextView加载HTML</title></head><body><p><strong>粗体</strong></p><p><em>斜体</em></p><p><a href=\"http://www.dreamdu.com/xhtml/\">超链接HTML入门</a>学习HTML!</p><p><font color=\"#aabb00\">颜色1</p><p><font color=\"#00bbaa\">颜色2</p><h1>标题1</h1><h3>标题2</h3><h6>标题3</h6><p>大于>小于<</p><p>下面是网络图片</p><img src=\"http://avatar.example/0/3/8/2_sample.jpg\"/><p>下面还是网络图片</p><img src=\"http://images.example/UploadFiles/201212121013433380.jpg\"/></body></html>";
    /**
     * Takes four %s arguments in order: a heading, two paragraph texts, then raw HTML placed at
     * the end of the body, such as the output of IMAGE_URL_FORMAT.
     */
    public static final String LAYOUT_FORMAT = "<html><h2><font color=\"#ffffff\">%s</h2><body><p><font color=\"#aaaaaa\">%s</p><p><font color=\"#cccccc\">%s</p>%s</body></html>";
    /**
     * Wraps one image source in an img tag; several results can be joined and passed as the last
     * argument of LAYOUT_FORMAT.
     */
    public static final String IMAGE_URL_FORMAT = "<img src=\"%s\"/>";
}
