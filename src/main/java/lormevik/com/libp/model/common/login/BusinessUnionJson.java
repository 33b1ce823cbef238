/*
 * Plain holder of company, name, product and price list URL strings.
 */
package lormevik.com.libp.model.common.login;

public class BusinessUnionJson {

    public String company;

    public String name;

    public String product;

    public String priceListUrl;
}
