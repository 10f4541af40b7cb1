/*
 * Callback for setting the heading text of a screen that hosts web content.
 */
package framework.mobile.shop;

public interface WebActivityInterface
{
    void setHeadTitle(String title);
}
