package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; it merges the app module's mapper, which in turn
 * lists the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Takes no arguments, so it can be created from its name alone.
   */
  DataBinderMapperImpl() {
    // Only the app module's mapper is added here.
    addMapper(new gx.usf.DataBinderMapperImpl());
  }
}
