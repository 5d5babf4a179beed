// Stand-in for the AMap search SDK's BusRouteResult: named by the route listener only; no bus routes are searched here.
package com.amap.api.services.route;

public class BusRouteResult {
}
