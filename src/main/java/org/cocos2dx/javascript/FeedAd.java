package org.cocos2dx.javascript;

// A feed ad of the game: the value type of OhayooAdsMgr.uiFeedAdMap.
public class FeedAd {
}
