// Stand-in for Applied Energistics 2: whether a terminal reaches its network.
package appeng.api.storage;

public interface ILinkStatus {
    boolean connected();
}
