package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Carries the List type for Gson deserialization
final class ListTypeToken<T> extends TypeToken<List<T>> {
}
