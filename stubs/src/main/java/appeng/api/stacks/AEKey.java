// Stand-in for Applied Energistics 2: a kind of thing a network can store.
package appeng.api.stacks;

public abstract class AEKey {
}
