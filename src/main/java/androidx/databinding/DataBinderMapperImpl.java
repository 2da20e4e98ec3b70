package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates by this name; it hands every lookup on to the app's
 * own mapper (which adds the library mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // This is the only mapper this class adds itself.
        addMapper(new com.cytania.ldcard.DataBinderMapperImpl());
    }
}
