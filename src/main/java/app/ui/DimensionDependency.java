/*
 * A dependency node that holds a resolved size along the horizontal or vertical axis, depending on
 * the kind of run it belongs to, and notifies its listeners when it is resolved.
 */
package app.ui;

public class DimensionDependency extends DependencyNode {
  public int resolvedSize;

  public DimensionDependency(LayoutRun id) {
    super(id);
    if (id instanceof HorizontalLayoutRun) {
      this.dimensionType = DependencyNode.Type.HORIZONTAL_DIMENSION;
    } else {
      this.dimensionType = DependencyNode.Type.VERTICAL_DIMENSION;
    }
  }

  @Override
  public void resolve(int value) {
    // Resolution happens only once; any later call, even with a different value, is ignored and
    // notifies no one.
    if (this.resolved) {
      return;
    }
    this.resolved = true;
    this.value = value;
    for (NodeDependency dependent : this.listeners) {
      dependent.update(dependent);
    }
  }
}
