// Stand-in for the image loader library's cache policies (see ImageLoader): DEFAULT keeps
// decoded pictures in a small memory cache.
package unnamed;

public enum CachePolicy { DEFAULT }
