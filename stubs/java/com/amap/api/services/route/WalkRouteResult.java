// Stand-in for the AMap search SDK's WalkRouteResult: named by the route listener only; no walk routes are searched here.
package com.amap.api.services.route;

public class WalkRouteResult {
}
