/**
 * Holds one id and text pair, both public and set once.
 */
final class SearchResult{
	public String id;
	public String data;
	
	public SearchResult(String id,String data){
		this.id=id;
		this.data=data;
	}
}
