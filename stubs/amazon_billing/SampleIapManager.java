// Stand-in for the Amazon in-app purchasing sample's SampleIapManager; used only when Utils.version is "Amazon".
package amazon_billing;

public class SampleIapManager {
    public void activate() {
    }

    public void deactivate() {
    }
}
