package androidx.databinding;

/**
 * Generated entry mapper: DataBindingUtil instantiates this class by name and it hands every lookup
 * to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixvavan.instazz.DataBinderMapperImpl());
  }
}
