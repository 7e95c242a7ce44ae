/*
 * Single-method interface turning a ModelInput into a TransformedModel.
 */
package unnamed;

public interface ModelTransformer {
  TransformedModel transform(ModelInput input);
}
